/*
 * Takes an order until a car is found (SEARCH_MS on the server's clock, then the arrive view) and
 * uses the trip actions. Calling the driver records a dial intent with the driver's phone.
 * Chatting opens the chat sheet and checks that an empty send is refused with a field error. A
 * typed message is then sent, and the field must be cleared.
 */
package lime.taxi.key.lib.ngui.orderprogress;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import lime.taxi.key.lib.ngui.BottomSheetOrderChat;
import standin.StandInServer;

/** Call the driver; job 24: chat with the driver. */
public class TripActionsTest extends OrderJobTest {

    @Test
    public void theDriverIsCalled() {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        advance(refId, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoArrive.class);
        clickText("Call");
        // North's configuration calls the driver directly.
        Intent dial = outsideIntents.get(outsideIntents.size() - 1);
        // The intent the app sent outside is the last one recorded. ACTION_DIAL opens the dialer
        // with the number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + machine(refId).getOrderInfo().getAutoinfo().getVoditel_phone(), dial.getDataString());
    }

    @Test
    public void aMessageIsSentToTheDriver() {
        String refId = orderATaxi(56.85, 53.2, 56.89, 53.28);
        advance(refId, StandInServer.SEARCH_MS);
        waitForProgress(OrderProgressAutoArrive.class);
        // The driver's greeting is unread.
        waitUntil(() -> visibleTexts().contains("1"));
        clickText("Chat");
        waitUntil(() -> chat() != null && texts(chat().getView()).contains("Hello, I am on my way"));
        EditText field = chat().requireBinding().editText;
        // With the field still empty, the tap sends nothing and the field shows its error.
        tap(chat().requireBinding().actionButton);
        assertEquals("Enter a message", String.valueOf(field.getError()));
        field.setText("I am at the entrance");
        runFor(600); // the send button's debounce
        tap(chat().requireBinding().actionButton);
        waitUntil(() -> texts(chat().getView()).contains("I am at the entrance") && field.getText().length() == 0);
    }

    /**
     * Finds the chat bottom sheet among the progress screen's child fragments. Returns null while
     * the screen or the sheet is absent, so callers wait until it is non-null.
     */
    private BottomSheetOrderChat chat() {
        return screen() == null ? null : (BottomSheetOrderChat) screen().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetOrderChat).findFirst().orElse(null);
    }
}
