/*
 * Binds an already inflated tree whose root is a FrameLayout. Unlike the other bindings here it
 * offers only bind, so callers must inflate the layout themselves. bind resolves a header subtree
 * through StatsBinding.bind, then two buttons and a scroll view, and throws with the first missing
 * ID.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import lime.taxi.key.lib.ngui.widgets.ButtonWaiting;
import lime.taxi.key.lib.ngui.widgets.ButtonWaitingBorderless;

public final class FooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final StatsBinding header;

    /**
     * Same object as rootView; bind passes the root for both arguments.
     */
    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ButtonWaitingBorderless secondaryButton;

    @NonNull
    public final ButtonWaiting primaryButton;

    @NonNull
    public final ScrollView scrollView;

    private FooterBinding(@NonNull FrameLayout rootView, @NonNull StatsBinding header,
            @NonNull FrameLayout content, @NonNull ButtonWaitingBorderless secondaryButton,
            @NonNull ButtonWaiting primaryButton, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.header = header;
        this.content = content;
        this.secondaryButton = secondaryButton;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so the exception after this block can name whichever view was
        // missing.
        missingId: {
            id = ViewIds.headerId;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            StatsBinding headerBinding = StatsBinding.bind(header);
            // Cast after the header lookup, so a missing header is reported before a wrong root
            // type would raise ClassCastException.
            FrameLayout content = (FrameLayout) rootView;
            id = ViewIds.secondaryButtonId;
            ButtonWaitingBorderless secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }
            // Uses ViewIds.submitButtonId, the same ID that ContentBinding binds as submitButton.
            id = ViewIds.submitButtonId;
            ButtonWaiting primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }
            id = ViewIds.scrollViewId;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            return new FooterBinding((FrameLayout) rootView, headerBinding, content,
                    secondaryButton, primaryButton, scrollView);
        }
        // Reached only through a break, with id holding the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
