package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import fixture.AppFixture;

import org.junit.Test;

/** An app link with the trip's coordinates opens the order form with its pickup and destination. */
public class DeepLinkTest extends AppFixture {

    /** The browser hands the link to the activity whose filter takes it. */
    private void open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://taxi.example.com/app?" + link))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(view.setComponent(view.resolveActivity(application.getPackageManager())));
    }

    @Test
    public void anAppLinkFillsThePickupAndTheDestination() {
        registerUser("North", "+79001234567", "Ann");
        open("from_address=Home&start_latitude=56.84&start_longitude=53.21&to_address=Airport&end_latitude=56.86&end_longitude=53.22");
        waitUntil(() -> content() instanceof frmMainWithMap && visibleTexts().indexOf("Home") >= 0
                && visibleTexts().indexOf("Home") < visibleTexts().indexOf("Airport"));
        // a destination without its coordinates is left out; the pickup still comes
        open("from_address=Park&start_latitude=56.83&start_longitude=53.2&to_address=Mall&end_latitude=56.87");
        waitUntil(() -> visibleTexts().indexOf("Park") >= 0 && visibleTexts().indexOf("Park") < visibleTexts().indexOf("Where to?"));
        assertFalse(visibleTexts().contains("Mall"));
    }
}
