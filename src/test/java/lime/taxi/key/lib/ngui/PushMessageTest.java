/*
 * Feeds push messages to LimeFirebaseMessagingService.onMessageReceived on a service built by
 * Robolectric, then checks what the app shows. push builds a RemoteMessage from alternating keys
 * and values and idles so the resulting screen is posted; webView waits for frmFcmMessage and
 * returns its first WebView. The tests cover a plain title and body, payloadtype 1 with Base64
 * HTML, payloadtype 2 with an address, and payloadtype 4, whose secret is stored without opening
 * any screen.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import java.nio.charset.StandardCharsets;

import app.session.TaxiSessionManager;
import fixture.AppFixture;
import lime.taxi.key.lib.service.LimeFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push messages, delivered as Firebase does, by the service's own onMessageReceived. */
public class PushMessageTest extends AppFixture {
    private void push(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("client@fcm.googleapis.com");
        // keyValues must have an even length; an odd one throws at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        // setupService creates the service and runs onCreate, so each push reaches a fresh
        // instance.
        Robolectric.setupService(LimeFirebaseMessagingService.class).onMessageReceived(message.build());
        idle();
    }

    private WebView webView() {
        waitFor(frmFcmMessage.class);
        return views(WebView.class).get(0);
    }

    @Test
    public void textHtmlAndUrlMessagesShow() {
        registerUser("North", "+79001234567", "Ann");
        push("title", "Night fares", "body", "20% off after midnight");
        waitFor(frmFcmMessage.class);
        assertTrue(visibleTexts().containsAll(java.util.Arrays.asList("Night fares", "20% off after midnight")));
        clickText("OK");
        waitUntil(() -> top() instanceof frmRedirect);

        String html = "<p>New tariffs</p>";
        push("payloadtype", "1", "payload", Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // The shadow records what was passed to loadData, still Base64 here, so it is decoded with
        // the default flag and compared to the HTML that was sent.
        assertEquals(html, new String(Base64.decode(shadowOf(webView()).getLastLoadData().data, 0), StandardCharsets.UTF_8));
        clickText("OK");
        waitUntil(() -> top() instanceof frmRedirect);

        push("payloadtype", "2", "payload", server.baseUrl() + "tariffs/1");
        // A type-2 payload reaches loadUrl unchanged.
        assertEquals(server.baseUrl() + "tariffs/1", shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void theRegistrationSecretIsKeptAndNoScreenOpens() {
        launch();
        push("payloadtype", "4", "payload", "{\"secretKey\":\"s3cr3t\"}");
        // No screen is expected, so a short fixed wait replaces waitFor before the stored secret
        // and the absence of frmFcmMessage in opened are checked.
        runFor(100);
        assertEquals("s3cr3t", TaxiSessionManager.getInstance().getAppStateHolder().getFcmSecret().getValue());
        assertTrue(!opened.contains(frmFcmMessage.class));
    }
}
