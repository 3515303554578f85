/*
 * Drives trip feedback from the drawer. A shared helper registers, has the server place an order
 * and move its clock on, then opens that trip's feedback so the themes and "New message" show. One
 * test sends a message on the "Lost item" theme and reads back the thread. The other submits only
 * spaces and checks the form stays open.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Arrays;

import fixture.AppFixture;
import lime.taxi.key.lib.R;

import org.junit.Test;

/** Feedback about a trip: the config's themes, a new message, the thread. */
public class FeedbackTest extends AppFixture {
    static final String PHONE = "+79001234567";

    private void openFeedbackOnPastTrip() throws Exception {
        registerUser("North", PHONE, "Ann");
        server.placeOrder(PHONE, "Railway station", "Airport");
        // Moves the server's clock on one hour (3_600_000 ms), so the order just placed can be
        // listed as a past trip.
        server.advance(3_600_000);
        openDrawerItem("Trip feedback");
        waitUntil(() -> visibleTexts().contains("Railway station → Airport"));
        click(R.id.bodyLayout);
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("Lost item", "Complaint", "New message")));
    }

    @Test
    public void aMessageOnAThemeStartsTheThread() throws Exception {
        openFeedbackOnPastTrip();
        clickText("Lost item");
        waitUntil(() -> visibleTexts().contains("What and where?"));
        views(EditText.class).get(0).setText("I left my umbrella");
        click(R.id.input_form_submit);
        // Back on the trip's feedback: the thread, oldest first, and the dispatcher's reply to answer.
        String reply = "Thank you, your message on order 1 (Lost item) is registered";
        waitUntil(() -> visibleTexts().containsAll(Arrays.asList("I left my umbrella", reply, "Reply")));
        // Comparing positions in the visible texts checks that the sent message sits above the
        // dispatcher's reply.
        assertTrue(visibleTexts().indexOf("I left my umbrella") < visibleTexts().indexOf(reply));
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        openFeedbackOnPastTrip();
        clickText("New message");
        waitUntil(() -> !views(EditText.class).isEmpty());
        views(EditText.class).get(0).setText("   ");
        click(R.id.input_form_submit);
        waitUntil(() -> visibleTexts().contains("Enter a message"));
        // Two more seconds with still one input field shows the three spaces were not accepted as
        // a message and the form was not closed.
        runFor(2000);
        assertEquals(1, views(EditText.class).size());
    }
}
