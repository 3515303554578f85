package app.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void formatStringTakesItsArgumentThroughTheHolder() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals("Trip cost: 500", context.getString(StringIds.tripCost, "500"));
        assertEquals("3 votes", context.getResources().getQuantityString(LayoutIds2.rating_votes, 3, 3));
    }
}
