/*
 * Screen that adds a bank card through a web page, optionally for a given order. It either opens
 * directly on a 3DS form, when cardInfo is set, or first runs CardStatusTask to get the page URL.
 * When the page reaches its success URL, CardBindsTask fetches the card list. The first card whose
 * binding id is not found in the task's cardBinds is taken as the new card: it is saved as the
 * last used card and, when the order matches, attached to the order being composed.
 * buildAddCardDialog asks the user before opening this screen.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.session.TaxiSessionManager;

import java.util.List;
import java.util.Objects;

import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.key.lib.web.RegisterCard3dsInfo;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;

import app.res.BoolIds;
import app.res.StringIds;

import app.registration.CardBindsTask;
import app.registration.CardStatusTask;

public class RegisterCardFragment extends AbstractWebViewCardFragment {
    /**
     * Set only by newInstance and not saved in the arguments bundle, so after recreation it is
     * null and onCreateView takes one of the other branches.
     */
    public RegisterCard3dsInfo cardInfo = null;
    private AlertDialog dialog;

    //refid заказа, для которого выбирается добавленная карта
    private String orderRefId;

    /**
     * Used by the error dialog's only button, so dismissing the error also leaves this screen.
     */
    private void onCancelClicked(DialogInterface dlgInterface, int which) {
        dlgInterface.dismiss();
        popBackStackIfAlive();
    }

    /**
     * Runs when the user confirms the add-card dialog. It notifies the caller, then opens this
     * screen with no 3DS info, so the screen starts from CardStatusTask. On the order progress
     * map, nothing opens when the map has no order progress; otherwise the map is scrolled to the
     * top first.
     */
    private static void onAddCardConfirmed(OnClickAddCard onClick,
                                           AbstractBaseFragment fragment, String orderId,
                                           @SuppressWarnings("unused") DialogInterface dlg,
                                           @SuppressWarnings("unused") int which) {
        if (onClick != null) onClick.onAddCard();
        if (fragment instanceof frmOrderProgressOnMap) {
            frmOrderProgressOnMap orderProgressOnMap = (frmOrderProgressOnMap) fragment;
            if (orderProgressOnMap.getOrderProgress() == null) return;
            orderProgressOnMap.scrollToTop();
        }
        fragment.addFragment(RegisterCardFragment.newInstance(null, orderId));
    }

    private static RegisterCardFragment newInstance(RegisterCard3dsInfo info, String orderId) {
        RegisterCardFragment frm = new RegisterCardFragment();
        Bundle args = new Bundle();
        args.putString("param_order_ref_id", orderId);
        frm.setArguments(args);
        frm.cardInfo = info;
        return frm;
    }

    /**
     * Kept in a field so that onDestroyView can dismiss it along with the view.
     */
    private void showErrorDialog(int errorMsg) {
        dialog = new AlertDialog.Builder(requireContext())
                .setTitle(getResources().getString(StringIds.errorTitle))
                .setMessage(errorMsg)
                .setPositiveButton(StringIds.okButton, this::onCancelClicked)
                .show();
    }

    public static void show3dsVerification(AbstractBaseFragment frm, RegisterCard3dsInfo info, String orderID) {
        frm.addFragment(newInstance(info, orderID));
    }

    public static AlertDialog buildAddCardDialog(
            final AbstractBaseFragment frm, final OnClickAddCard onClick, String orderID) {
        Spanned textSpannable = new SpannedString(ClientApplication.getInstance().getResources().getString(StringIds.cardInfoText));
        // When the config has a message, it is parsed as HTML and the web URLs in it are made
        // clickable. Otherwise the fixed string resource is shown.
        if (TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard() != null) {
            textSpannable = Html.fromHtml(TaxiSessionManager.getInstance().getSettings().getCurrentConfig().getPayByCardInfo().getMessageBeforeAddCard());
            SpannableString spannableString = new SpannableString(textSpannable);
            Linkify.addLinks(spannableString, Linkify.WEB_URLS);
            textSpannable = spannableString;
        }
        TextView textView = new TextView(frm.getActivity());
        textView.setText(textSpannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 20 dp is converted to pixels by the screen density, for example 40 px at density 2.0;
        // the top padding is half of that.
        int spacePx = (int)(20f * frm.getResources().getDisplayMetrics().density);
        textView.setPadding(spacePx, spacePx / 2, spacePx, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(frm.requireContext(), BoolIds.addCardTextColor));


        return new AlertDialog.Builder(frm.requireContext())
                .setTitle(StringIds.addCardTitle)
                .setView(textView)
                .setPositiveButton(StringIds.addCardPositive,
                        (dialog, which) -> onAddCardConfirmed(onClick, frm, orderID, dialog, which))
                .setNegativeButton(StringIds.addCardNegative, null)
                .show();
    }

    @Override
    public String getTitleText() {
        return getString(StringIds.cardTitle);
    }

    @Override
    protected void onErrorUrl() {
        showErrorDialog(StringIds.cardErrorMessage);
    }

    @Override
    protected void onSuccessUrl() {
        runWithProgress(new CardBindsTask());
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
        Получаем id заказа
         */
        Bundle args = getArguments();
        Objects.requireNonNull(args);
       this.orderRefId = args.getString("param_order_ref_id");

        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // There are three ways to start. With 3DS info, the form is posted straight into the web
        // view. On a fresh start without it, the card add is reported and CardStatusTask asks for
        // the page. After recreation without info, nothing is loaded here.
        if (cardInfo != null) {
            AbstractWebViewCardFragment.postForm(webView, cardInfo.url, cardInfo.params);
        } else if (savedInstanceState == null) {
            getDataStorage().getOrderPriceManager().reportCardAdd();
            runWithProgress(new CardStatusTask());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    @Override
    protected void onProgressDone(int progressTag, Runnable progressTask) {

        if (progressTask instanceof CardStatusTask) {
            int errorMsg = StringIds.defaultErrorMessage;
            CardStatusTask cardStatusTask = (CardStatusTask) progressTask;

            // A failed or missing result shows the card error message when a response exists, and
            // the default error message when there is none.
            if (cardStatusTask.response != null && cardStatusTask.response.result != null &&
                    cardStatusTask.response.result.isSuccess()) {

                if (cardStatusTask.response.url != null) {
                    // Extra entries in the response replace this screen with frmCardSetupAdd;
                    // otherwise the returned URL is opened here.
                    if (cardStatusTask.response.ext != null && cardStatusTask.response.ext.size() > 0) {
                        popBackStackIfAlive();
                        addFragment(frmCardSetupAdd.newInstance(cardStatusTask.response, this.orderRefId));
                    } else {
                        loadUrl(cardStatusTask.response.url);
                    }
                } else {
                    if (cardStatusTask.response != null) {
                        errorMsg = StringIds.cardErrorMessage;
                    }
                    showErrorDialog(errorMsg);
                }
            } else {
                if (cardStatusTask.response != null) {
                    errorMsg = StringIds.cardErrorMessage;
                }
                showErrorDialog(errorMsg);
            }
        }

        if (progressTask instanceof CardBindsTask) {
            CardBindsTask cardBindsTask = (CardBindsTask) progressTask;
            // A null card list means the request failed; the default error is shown and the screen
            // stays open.
            if (cardBindsTask.cards == null) {
                showErrorDialog(StringIds.defaultErrorMessage);
            } else {

                getDataStorage().getOrderPriceManager().reportCardAddSuccess();

                ParamCardBindInfo addedCard = null;
                if (cardBindsTask.cardBinds != null) {
                    // If cardBinds is null, no card is picked and the card error is shown.
                    for (ParamCardBindInfo cardBind : (List<ParamCardBindInfo>) cardBindsTask.cards) {
                        if (getDataStorage().getSettings().getCardByBindingId(cardBindsTask.cardBinds,
                                cardBind.getBindingId()) == null) {
                            addedCard = cardBind;
                            break;
                        }
                    }
                }

                if (addedCard != null) {
                    final UserInfo userInfo = getDataStorage()
                            .getSettings().getUserInfo();
                    userInfo.setLastCardUsed(addedCard);

                    getDataStorage().getSettings().setAndSaveUserInfo(userInfo);
                    // The card is attached to the composing order only when the current order's
                    // refid equals the one this screen was opened for.
                    if (getDataStorage().getOrderState().getOrderData().getRefid().equals(orderRefId)) {
                        getDataStorage().getAppStateHolder().getComposingOrderData().setCard(addedCard);
                    }

                    popBackStackIfAlive();
                } else {
                    showErrorDialog(StringIds.cardErrorMessage);
                }
            }

        }

        // The parent's handling runs last, after any dialog or navigation above.
        super.onProgressDone(progressTag, progressTask);
    }

    public interface OnClickAddCard {
        void onAddCard();
    }
}
