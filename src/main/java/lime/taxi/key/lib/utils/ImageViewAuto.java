package lime.taxi.key.lib.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view that shows a car's photo in the driver and trip panels (SettingsBinding,
 * StatsBinding); callers load the picture into it like into any ImageView.
 */
public class ImageViewAuto extends AppCompatImageView {
    public ImageViewAuto(Context context) {
        super(context);
    }

    public ImageViewAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
