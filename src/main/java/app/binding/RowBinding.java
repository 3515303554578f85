/*
 * Binds the views of one inflated row layout whose root also serves as its content container. It
 * holds a button, a frame container, two image views, two ListItemWidget items, two section
 * layouts and three text views. inflate builds the tree from LayoutIds.rowLayout and passes it to
 * bind. bind casts the root, then resolves eleven children by ID in field order, throwing with the
 * first absent ID. Several fields take their view from an ID whose name differs from the field
 * name, so the ID decides which view a field holds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import lime.taxi.key.lib.ngui.ListItemWidget;

public final class RowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; bind passes the root for both.
     */
    @NonNull
    public final LinearLayout content;

    /**
     * Holds the view found under ViewIds.mainButtonId.
     */
    @NonNull
    public final Button btnOK;

    @NonNull
    public final FrameLayout container;

    /**
     * Holds the view under ViewIds.icon2Id, and icon2 below holds the one under icon3Id;
     * DetailBinding maps those same IDs to its icon2 and icon3 fields instead.
     */
    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    /**
     * liTime and liOrderComment hold the views under item1Id and item2Id respectively.
     */
    @NonNull
    public final ListItemWidget liTime;

    @NonNull
    public final ListItemWidget liOrderComment;

    /**
     * Holds the view under ViewIds.section1Id.
     */
    @NonNull
    public final LinearLayout llCost;

    @NonNull
    public final LinearLayout section2;

    /**
     * label1 and label2 hold the views under label2Id and label3Id, one ID ahead of their names.
     */
    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    /**
     * Holds the view under ViewIds.captionId.
     */
    @NonNull
    public final TextView tvOfferta;

    private RowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
            @NonNull Button actionButton, @NonNull FrameLayout container, @NonNull ImageView icon1,
            @NonNull ImageView icon2, @NonNull ListItemWidget item1, @NonNull ListItemWidget item2,
            @NonNull LinearLayout section1, @NonNull LinearLayout section2,
            @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3) {
        this.rootView = rootView;
        this.content = content;
        this.btnOK = actionButton;
        this.container = container;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.liTime = item1;
        this.liOrderComment = item2;
        this.llCost = section1;
        this.section2 = section2;
        this.label1 = label1;
        this.label2 = label2;
        this.tvOfferta = label3;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent only provides layout params; a true attachToParent needs a
        // non-null parent for addView.
        View root = inflater.inflate(LayoutIds.rowLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup sets id first, so breaking out on a null result leaves id naming the
        // missing view. For example, if the caption view is absent, ten lookups succeed and the
        // message names ViewIds.captionId.
        missingId: {
            // Cast before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException ahead of any missing-ID check.
            LinearLayout content = (LinearLayout) rootView;
            id = ViewIds.mainButtonId;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ViewIds.frameContainerId;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = ViewIds.icon2Id;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }
            id = ViewIds.icon3Id;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }
            id = ViewIds.item1Id;
            ListItemWidget item1 = ViewBindings.findChildViewById(rootView, id);
            if (item1 == null) {
                break missingId;
            }
            id = ViewIds.item2Id;
            ListItemWidget item2 = ViewBindings.findChildViewById(rootView, id);
            if (item2 == null) {
                break missingId;
            }
            id = ViewIds.section1Id;
            LinearLayout section1 = ViewBindings.findChildViewById(rootView, id);
            if (section1 == null) {
                break missingId;
            }
            id = ViewIds.section2Id;
            LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
            if (section2 == null) {
                break missingId;
            }
            id = ViewIds.label2Id;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }
            id = ViewIds.label3Id;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }
            id = ViewIds.captionId;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }
            return new RowBinding((LinearLayout) rootView, content, actionButton, container, icon1,
                    icon2, item1, item2, section1, section2, label1, label2, label3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
