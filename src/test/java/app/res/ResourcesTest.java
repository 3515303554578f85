/*
 * Builds a ListItemAddressWidget from an attribute set and checks that its firstLine, secondLine
 * and headerLine attributes reach textOne, textFour and textThree. The @string references must
 * come out as their resolved text, and the literal header as is.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import lime.taxi.key.izh43.R;
import lime.taxi.key.lib.ngui.ListItemAddressWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void theAddressRowReadsItsAttributesThroughImportStyleable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.firstLine, "@string/drawerHome")
                .addAttribute(R.attr.secondLine, "@string/drawerSettings")
                .addAttribute(R.attr.headerLine, "Header")
                .build();
        ListItemAddressWidget row = new ListItemAddressWidget(ApplicationProvider.getApplicationContext(), attrs);
        assertEquals("Home", row.getBinding().textOne.getText().toString());
        assertEquals("Settings", row.getBinding().textFour.getText().toString());
        assertEquals("Header", row.getBinding().textThree.getText().toString());
        // No attribute for the image is given, and the row is expected to hide imageOne in that
        // case.
        assertEquals(View.GONE, row.getBinding().imageOne.getVisibility());
    }
}
