/*
 * Gives typed, non-null access to the views of one inflated layout: a submit button, a scroll
 * view, a message text, and two nested bindings for subtrees. inflate builds the tree from
 * LayoutIds.contentLayout and hands it to bind. bind looks up each required child by ID in a fixed
 * order and stops at the first one it cannot find, naming that ID in the exception. The nested
 * subtrees go to StatsBinding.bind and SectionHeaderBinding.bind, so their lookups run as part of
 * this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import lime.taxi.key.lib.ngui.widgets.ButtonWaiting;

public final class ContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final StatsBinding header;

    @NonNull
    public final ButtonWaiting submitButton;

    /**
     * Built from the view under ViewIds.sectionHeaderId; the name footer has no ID of its own.
     */
    @NonNull
    public final SectionHeaderBinding footer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView messageText;

    private ContentBinding(@NonNull LinearLayout rootView, @NonNull StatsBinding header,
            @NonNull ButtonWaiting submitButton, @NonNull SectionHeaderBinding footer,
            @NonNull ScrollView scrollView, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.header = header;
        this.submitButton = submitButton;
        this.footer = footer;
        this.scrollView = scrollView;
        this.messageText = messageText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets parent supply layout params without attaching. The addView
        // below does the attaching, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.contentLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break on null leaves id holding the missing
        // view's ID for the message below. Reaching the return skips the throw.
        missingId: {
            id = ViewIds.headerId;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            StatsBinding headerBinding = StatsBinding.bind(header);
            id = ViewIds.submitButtonId;
            ButtonWaiting submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = ViewIds.sectionHeaderId;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            SectionHeaderBinding footerBinding = SectionHeaderBinding.bind(footer);
            id = ViewIds.scrollViewId;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = ViewIds.messageTextId;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            // The root is cast only after all five lookups succeed, so a root that is not a
            // LinearLayout raises ClassCastException here rather than a missing-ID error.
            return new ContentBinding((LinearLayout) rootView, headerBinding, submitButton,
                    footerBinding, scrollView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
