/*
 * Binds the views of one inflated layout whose root is itself the content container: an action
 * button, three image views, a section layout and seven text labels. inflate builds the tree from
 * LayoutIds.detailLayout and passes it to bind. bind casts the root, then looks up twelve children
 * by ID one after another, stopping at the first absent one with an exception that names it. There
 * are no nested bindings, so every field is a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class DetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Always the same object as rootView, because bind passes the root for both.
     */
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final Button actionButton;

    /**
     * Holds the view under ViewIds.icon1Id, passed in as the icon1 constructor argument.
     */
    @NonNull
    public final ImageView ivCar;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    /**
     * Holds the view under ViewIds.section1Id.
     */
    @NonNull
    public final LinearLayout section;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    @NonNull
    public final TextView label5;

    @NonNull
    public final TextView label6;

    @NonNull
    public final TextView label7;

    private DetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
            @NonNull Button actionButton, @NonNull ImageView icon1, @NonNull ImageView icon2,
            @NonNull ImageView icon3, @NonNull LinearLayout section, @NonNull TextView label1,
            @NonNull TextView label2, @NonNull TextView label3, @NonNull TextView label4,
            @NonNull TextView label5, @NonNull TextView label6, @NonNull TextView label7) {
        this.rootView = rootView;
        this.content = content;
        this.actionButton = actionButton;
        this.ivCar = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.section = section;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent only provides layout params. When attachToParent is true,
        // parent must be non-null, since addView is then called on it.
        View root = inflater.inflate(LayoutIds.detailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labelled block on any null lookup jumps to the throw, with id still
        // set to that lookup's ID. For example, if only label7 is absent, the first eleven lookups
        // pass and the message names ViewIds.label7Id.
        missingId: {
            // This cast runs before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when every child exists.
            LinearLayout content = (LinearLayout) rootView;
            id = ViewIds.actionButtonId;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ViewIds.icon1Id;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }
            id = ViewIds.icon2Id;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }
            id = ViewIds.icon3Id;
            ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }
            // The section is matched through section1Id, the same ID RowBinding uses for its
            // llCost field.
            id = ViewIds.section1Id;
            LinearLayout section = ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }
            id = ViewIds.label1Id;
            TextView label1 = ViewBindings.findChildViewById(rootView, id);
            if (label1 == null) {
                break missingId;
            }
            id = ViewIds.label2Id;
            TextView label2 = ViewBindings.findChildViewById(rootView, id);
            if (label2 == null) {
                break missingId;
            }
            id = ViewIds.label3Id;
            TextView label3 = ViewBindings.findChildViewById(rootView, id);
            if (label3 == null) {
                break missingId;
            }
            id = ViewIds.label4Id;
            TextView label4 = ViewBindings.findChildViewById(rootView, id);
            if (label4 == null) {
                break missingId;
            }
            id = ViewIds.label5Id;
            TextView label5 = ViewBindings.findChildViewById(rootView, id);
            if (label5 == null) {
                break missingId;
            }
            id = ViewIds.label6Id;
            TextView label6 = ViewBindings.findChildViewById(rootView, id);
            if (label6 == null) {
                break missingId;
            }
            id = ViewIds.label7Id;
            TextView label7 = ViewBindings.findChildViewById(rootView, id);
            if (label7 == null) {
                break missingId;
            }
            // The root object is passed twice, once as rootView and once as content.
            return new DetailBinding((LinearLayout) rootView, content, actionButton, icon1, icon2,
                    icon3, section, label1, label2, label3, label4, label5, label6, label7);
        }
        // getResourceName turns the numeric ID into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
