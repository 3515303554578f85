/*
 * Binds a layout whose LinearLayout root holds a floating action button, a FrameLayout and two
 * text views. inflate builds the view from AttrIds2.fabLayout and hands it to bind. bind resolves
 * the four children in a fixed order and stops at the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class FabLayoutBinding
        implements ViewProvider {

    public final FloatingActionButton fab;
    public final FrameLayout flProgress;
    public final TextView subtitleView;
    public final LinearLayout content;
    public final TextView titleView;
    private final LinearLayout rootView;

    private FabLayoutBinding(LinearLayout rootView, FloatingActionButton fab, FrameLayout frame, LinearLayout content, TextView titleView, TextView subtitleView) {
        this.rootView = rootView;
        this.fab = fab;
        this.flProgress = frame;
        this.content = content;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public static FabLayoutBinding bind(View view) {
        int id = DrawableIds.fabButton;
        FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(view, id);
        if (fab != null) {
            id = DrawableIds.fabFrame;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (frame != null) {
                // There is no lookup for content: the root view is cast and reused, so rootView
                // and content are the same LinearLayout.
                LinearLayout content = (LinearLayout) view;
                id = DrawableIds.fabTitle;
                TextView title = (TextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = DrawableIds.fabSubtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (subtitle != null) {
                        return new FabLayoutBinding(content, fab, frame, content, title, subtitle);
                    }
                }
            }
        }
        // id keeps the last id searched, so the exception names the first absent child. For
        // instance, with fab and frame present but no title, the message carries the resource name
        // of DrawableIds.fabTitle.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FabLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout parameters from it. Attachment is done
        // by hand below when attachToParent is true, and that case needs a non-null parent.
        View inflated = inflater.inflate(AttrIds2.fabLayout, parent, false);
        if (attachToParent) {
            parent.addView(inflated);
        }
        return FabLayoutBinding.bind(inflated);
    }

    @Override
    public LinearLayout getView() {
        return this.rootView;
    }
}
