package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.binding.ListItemBinding;
import app.geo.PhoneNumberUtils;
import app.registration.DistrictListTask;
import app.registration.UserPrefsTask;
import app.res.AttrIds2;
import app.res.DrawableIds;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import kotlin.Unit;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.utils.AlertUtils;
import lime.taxi.key.lib.ngui.utils.DialogBtnData;
import lime.taxi.key.lib.ngui.utils.ToastUtils;
import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

/**
 * Settings screen: shows the phone, name, email, district and version. It lets the user change the
 * district, log out, confirm the email and open user info.
 */
public class frmPrefs extends AbstractBaseFragment {

    private Settings settings;
    private BottomSheetDialog bottomSheet;
    private ListItemBinding binding;
    private LinearLayout districtList;

    private void addHeaderRow() {
        final View headerView = h().inflate(AttrIds2.district_sheet_header, null);
        final TextView headerTextView = headerView.findViewById(DrawableIds.header_title);
        headerTextView.setText(u(StringIds.select_district_title));

        final LinearLayout listView = (LinearLayout) bottomSheet.findViewById(DrawableIds.sheet_header_container);
        listView.addView(headerView);
    }

    /**
     * The new district is saved into the current config before the service holder restarts, so the
     * restart runs after the save.
     */
    private void applyDistrict(final ParamDistrictInfo district) {
        final ParamRespConfig params = getSession().getSettings().getCurrentConfig();
        params.setDistrictInfo(district);
        getSession().getSettings().setAndSaveCurrentConfig(params);

        getSession().getAppStateHolder().serviceHolder.restart();
    }

    private void onDistrictSelected(final ParamDistrictInfo district, final View v) {
        applyDistrict(district);
    }

    private Unit resetDistrict() {
        // Passes the district that was current just before logout.
        TaxiSessionManager.getInstance().getAppStateHolder().logout(settings.getCurrentConfig().getDistrictInfo());
        return null;
    }

    private Unit openDistrictPicker() {
        requestDistrictList();
        return null;
    }

    private Unit confirmLogout() {
        showLogoutDialog();
        return null;
    }

    private Unit openUserInfo() {
        startUserInfoActivity();
        return null;
    }

    private Unit openAppInfo() {
        launchAppInfo();
        return null;
    }

    private Unit confirmEmail() {
        showEmailDialog();
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    //   Actions

    private void startUserInfoActivity() {
        final Intent intent = new Intent(a(), frmUserInfo.class);
        l1(intent);
    }

    private void showLogoutDialog() {
        // Only the confirm button has an action, so cancelling leaves the session untouched.
        AlertUtils.buildDialog(
                u(StringIds.logout_dialog_title),
                u(StringIds.logout_dialog_message),
                new DialogBtnData(u(StringIds.cancel), null, null),
                new DialogBtnData(u(StringIds.logout_confirm), null, () -> resetDistrict())
        ).z1(synchronized_(), null);
    }

    /**
     * Only pops the back stack; it opens no other screen.
     */
    private void launchAppInfo() {
        popBackStack();
    }

    private void requestDistrictList() {
        runWithProgress(new DistrictListTask());
    }

    private void bindButtons(final View root) {
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.district_button), () -> openDistrictPicker());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.logout_button), () -> confirmLogout());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.user_info_button), () -> openUserInfo());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(root.findViewById(DrawableIds.about_button), () -> openAppInfo());
    }

    private void showEmailDialog() {
        AlertUtils.titledDialog(
                u(StringIds.confirm_email_title),
                Html.fromHtml(String.format(u(StringIds.confirm_email_message), " <a href=\"\">"+getSession().getSettings().getUserInfo().getUserProfile().getEmail()+"</a>"))
        ).z1(synchronized_(), null);
    }

    /**
     * Email has three states. Empty: the title is hidden but keeps its space, and there is no tap
     * action. Set and unconfirmed: a hint is shown and tapping opens the confirmation dialog. Set
     * and confirmed: no hint and no tap action.
     */
    private void bindProfile() {
        binding.priceText.setText(PhoneNumberUtils.formatInternational(settings.getUserInfo().getPhone()));

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getUserName())) {
            // Given a string resource id, not a literal.
            binding.dateText.setText(StringIds.user_name_empty);
        } else {
            binding.dateText.setText(settings.getUserInfo().getUserProfile().getUserName());
        }

        if (TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail())) {
            binding.titleText.setVisibility(View.INVISIBLE);
            binding.actionsLayout.setOnClickListener(null);
            binding.subtitleText.setVisibility(View.GONE);

        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(settings.getUserInfo().getUserProfile().getEmail());
            if (settings.getUserInfo().getUserProfile().isNeedEmailConfirm()) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                OnClickListenerDebounceKt.setOnClickListenerWithDebounce(binding.actionsLayout, () -> confirmEmail());

            } else {
                binding.actionsLayout.setOnClickListener(null);
                binding.subtitleText.setVisibility(View.GONE);
            }
        }
        // Expects the current config to hold district info.
        binding.listItem.setFirstLine(settings.getCurrentConfig().getDistrictInfo().getName());
    }

    // ---------------------------------------------------------------------------------------------
    //    Lifecycle

    public String getVersionText(){
        return u(StringIds.version_text);
    }

    @Override
    public View W(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListItemBinding.inflate(h(), container, false);
        bindButtons(binding.getView());

        settings = TaxiSessionManager.getInstance().getSettings();

        binding.statusText.setText(settings.getAppVersion());
        binding.actionsBar.title.setText(getVersionText());

        // The profile refresh runs in the background; its result arrives in onProgressDone.
        runInBackground(new UserPrefsTask(settings.getAuthRec()));

        return binding.getView();
    }

    @Override
    public void Z() {
        super.Z();
        // The district sheet exists only after a list has been loaded, so it may be null here.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
        }
    }

    @Override
    public void n0() {
        super.n0();
        bindProfile();

        if (!TextUtils.isEmpty(settings.getUserInfo().getUserProfile().getEmail())) {
            // The flag is cleared right after the dialog shows, so the dialog appears at most once
            // until something sets the flag again.
            if (settings.isNeedShowDialogConfirmEmail()) {
                showEmailDialog();
                settings.setNeedShowDialogConfirmEmail(false);
            }
        }
    }

    @Override
    protected void onProgressDone(final int result_code, final Runnable task) {
        if (task instanceof UserPrefsTask) {
            final UserPrefsTask userPrefsTask = (UserPrefsTask) task;
            // Cached user info is replaced and saved only when the task returned a profile;
            // otherwise the stored profile stays.
            if (userPrefsTask.prefs != null && userPrefsTask.prefs.getUserProfile() != null) {
                getSession().getSettings().getUserInfo().setUserProfile(userPrefsTask.prefs.getUserProfile());
                getSession().getSettings().setAndSaveUserInfo(getSession().getSettings().getUserInfo());
                bindProfile();
            }
        }

        if (task instanceof DistrictListTask) {
            //open bottom sheet with district list
            final List<ParamDistrictInfo> districtList = ((DistrictListTask) task).districts;
            if (districtList != null && districtList.size() > 0) {
                // The sheet and its header are built once and reused. Rows are cleared on every
                // load so repeated loads don't duplicate them.
                if (bottomSheet == null) {
                    bottomSheet = new BottomSheetDialog(volatile_());
                    final View sheetView = volatile_().getLayoutInflater().inflate(AttrIds2.bottom_sheet_list, null);
                    this.districtList = sheetView.findViewById(DrawableIds.sheet_list);
                    bottomSheet.setContentView(sheetView);
                    addHeaderRow();
                }

                this.districtList.removeAllViews();
                for (final ParamDistrictInfo district : districtList) {
                    final View districtItem = h().inflate(AttrIds2.district_item, null);
                    final TextView districtName = (TextView) districtItem.findViewById(DrawableIds.item_name);
                    districtName.setText(district.getName());
                    districtItem.setOnClickListener(v -> onDistrictSelected(district, v));
                    this.districtList.addView(districtItem);
                }

                bottomSheet.show();
            } else {
                ToastUtils.showLongToastAndLog(volatile_(), o().getString(StringIds.districts_not_loaded));
            }
        }

        // The base handling runs after both task types have been processed.
        super.onProgressDone(result_code, task);
    }
}
