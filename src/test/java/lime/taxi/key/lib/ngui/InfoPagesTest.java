package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import fixture.AppFixture;
import lime.taxi.key.lib.R;

import org.junit.Test;

/** The info pages of the drawer (about tariffs, the config's extra links) in the app's browser. */
public class InfoPagesTest extends AppFixture {
    private WebView page(String url) {
        waitUntil(() -> content() instanceof frmBrowser && !views(WebView.class).isEmpty()
                && url.equals(shadowOf(views(WebView.class).get(0)).getLastLoadedUrl()));
        return views(WebView.class).get(0);
    }

    @Test
    public void tariffsAndExtraLinksOpenInTheBrowser() {
        registerUser("North", "+79001234567", "Ann");
        // the tariffs row is laid out when the host is created: on the next start after the first run
        top().finish();
        idle();
        launch();
        waitUntil(() -> content() != null);
        openDrawerItem("About tariffs");
        String tariffs = server.baseUrl() + "tariffs/1";
        WebView web = page(tariffs);
        assertTrue(visibleTexts().contains("About tariffs"));
        // a link on the same host stays in the page; one to another host goes to the device's browser
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tariffs + "#rules"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/map"));
        idle();
        Intent outside = outsideIntents.get(outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/map", outside.getDataString());
        click(R.id.closeButtonId);
        waitUntil(() -> !(content() instanceof frmBrowser));

        openDrawerItem("Rules of carriage");
        page(tariffs + "#rules");
        assertTrue(visibleTexts().contains("Rules of carriage"));
    }
}
