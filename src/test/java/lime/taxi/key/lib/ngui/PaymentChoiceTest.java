package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.res.DrawableIds;
import app.session.TaxiSessionManager;
import lime.taxi.key.lib.ngui.orderprogress.frmOrderProgressOnMap;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

import org.junit.Test;

/** The payment sheet of the order form: a contract the server offers, a coupon that can't be used. */
public class PaymentChoiceTest extends OrderFormFixture {

    @Test
    public void anOrderIsPaidByTheContractChosenInThePaymentSheet() {
        server.signContract(PHONE, "Acme Ltd");
        openOrderForm();
        click(DrawableIds.payItem);
        showInSheet("Acme Ltd");
        clickText("Acme Ltd");
        // The sheet closes once the estimate for the contract has landed.
        waitUntil(() -> !visibleTexts().contains("Contract payment") && visibleTexts().contains("By contract")
                && TaxiSessionManager.getInstance().getOrderState().getOrderData().getEstimCostInfo() != null);
        clickText("Order");
        waitUntil(() -> content() instanceof frmOrderProgressOnMap);
        String refId = TaxiSessionManager.getInstance().getAppStateHolder().orderController.getCurrentRefId();
        waitUntil(() -> {
            ParamRespOrderInfo info = TaxiSessionManager.getInstance().getOrderService(refId).getOrderInfo();
            return info != null && "Acme Ltd".equals(info.getDogovorname());
        });
    }

    @Test
    public void aCouponForCardPaymentChosenWithCashShowsTheCouponError() {
        server.addCardCoupon(PHONE, 70);
        openOrderForm();
        click(DrawableIds.payItem);
        showInSheet("70 руб. Card coupon");
        clickText("70\u00a0руб. Card coupon");
        waitUntil(() -> top() instanceof frmErrorChooseCoupon && visibleTexts().contains("The Card coupon is for orders paid by card"));
        clickText("Continue");
        // The coupon is dropped and the sheet closes.
        waitUntil(() -> top() instanceof frmRedirect && !visibleTexts().contains("Done"));
        assertNull(TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().getCouponId());
    }

    /** Scrolls the payment sheet's list down until it shows this row. */
    private void showInSheet(String text) {
        waitUntil(() -> {
            List<RecyclerView> lists = views(RecyclerView.class);
            lists.get(lists.size() - 1).scrollBy(0, 100);
            return shows(text);
        });
    }
}
