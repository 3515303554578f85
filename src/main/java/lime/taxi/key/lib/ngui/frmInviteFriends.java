/*
 * Shows the user's referral code and lets them share or copy an invitation built from server
 * config. The config and the code are read once, in the field initializers, when the activity
 * object is constructed. onCreate then inflates the binding, fills the title and code views and
 * wires the buttons, so every handler relies on binding being set there. Share sends a plain-text
 * ACTION_SEND through a chooser, tapping the code copies the invite message, and the close button
 * finishes the activity.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import app.binding.ScrollButtonsBinding;
import app.res.BoolIds;
import app.res.IdIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import java.util.Objects;

import kotlin.Unit;

import lime.taxi.key.lib.ngui.utils.SnackbarUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

/**
 * Экран «Пригласить друзей»: показывает код приглашения и кнопку «Поделиться».
 */
public class frmInviteFriends extends AbstractBaseActivity {

    private ScrollButtonsBinding binding;

    TaxiSessionManager app;
    ParamRespConfig paramsAll;
    /**
     * The initializer also assigns app and paramsAll as side effects. Those two fields have no
     * initializers of their own, so the values set here stay, and paramsAll is ready before
     * onCreate runs.
     */
    private final String REFCODE = (paramsAll = (app = TaxiSessionManager.getInstance()).getSettings()
            .getCurrentConfig()).getClientInfo().getRefInviterCode();

    // ---------------------------------------------------------------------------------------------
    //   UI
    // ---------------------------------------------------------------------------------------------

    private void initShareButton() {
        // The share action is kept as a plain listener and invoked through performClick, so the
        // debounced callback passes materialButton as the clicked view.
        final View.OnClickListener listener = this::shareInvite;
        Drawable icon = ContextCompat.getDrawable(getApplicationContext(), IdIds.ic_share);
        Objects.requireNonNull(icon);
        // SRC_IN replaces the icon's colours with the tint while keeping its alpha shape. The
        // requireNonNull call above makes a missing drawable fail with a NullPointerException
        // before this point.
        icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(getApplicationContext(), BoolIds.share_icon_tint), BlendModeCompat.SRC_IN));
        binding.materialButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.materialButton, () -> performClick(listener));
    }

    // ---------------------------------------------------------------------------------------------
    //   Actions

    private String getInviteMessage() {
        // The same code is passed four times so that each of up to four placeholders in the server
        // template receives it. String.format ignores arguments beyond those the template uses.
        return String.format(
                paramsAll.getBonusInfoRef().getRefBonusInviteInfoBody(),
                paramsAll.getClientInfo().getRefInviterCode(),
                paramsAll.getClientInfo().getRefInviterCode(),
                paramsAll.getClientInfo().getRefInviterCode(),
                paramsAll.getClientInfo().getRefInviterCode()
        );
    }

    private void shareInvite(final View v) {
        getStorage().getOrderPriceManager().reportInviteSubmit("other");
        final Intent share = new Intent(Intent.ACTION_SEND);
        // The subject is read from the current config at click time, while the body comes from
        // paramsAll, captured at construction.
        share.putExtra(Intent.EXTRA_SUBJECT, getStorage().getSettings().getCurrentConfig().getBonusInfoRef().getRefBonusInviteInfoSubj());
        share.putExtra(Intent.EXTRA_TEXT, getInviteMessage());
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getString(StringIds.invite_share_chooser_title)));
    }

    private Unit performClick(View.OnClickListener listener) {
        listener.onClick(binding.materialButton);
        // Returns null to satisfy the Unit result type that the debounced click lambdas use.
        return null;
    }

    private Unit copyInviteCode() {
        //noinspection deprecation
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the whole invite message, while the snackbar names only the code.
        clipboard.setText(getInviteMessage());
        SnackbarUtils.showSnackbar(binding.layout, getString(StringIds.invite_code_copied, REFCODE));
        return null;
    }

    private Unit closeScreen() {
        finish();
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    //   Lifecycle

    private void bindClickListeners() {
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.subtitleView, () -> copyInviteCode());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.button, () -> closeScreen());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ScrollButtonsBinding.inflate(getLayoutInflater());
        setContentView(binding.getView());
        if (paramsAll.getBonusInfoRef() != null && paramsAll.getBonusInfoRef().getRefBonusInviterInfo() != null) {
            final Spanned text = Html.fromHtml(paramsAll.getBonusInfoRef().getRefBonusInviterInfo());
            binding.titleView.setText(text);
        }
        binding.subtitleView.setText(REFCODE);

        bindClickListeners();
        initShareButton();
        // A saved state bundle exists only when the activity is recreated, for example after
        // rotation, so the open event is reported once per real opening.
        if (savedInstanceState == null) {
            //first launched
            getStorage().getOrderPriceManager().reportInviteFormOpened();
        }
    }
}
