/*
 * Gives typed access to the views of a LinearLayout-rooted layout whose ids describe an order:
 * seven row containers, a rating bar, a chip group, a scroll view, a list-item widget, two tip
 * buttons, three action buttons, fifteen text views and a status icon. Unlike the inflatable
 * bindings, it has no inflate method, so the caller inflates the layout and passes its root to
 * bind. bind casts the root first, then fetches every child by id in a fixed order that differs
 * from the field order. It either constructs the binding with all thirty-four references or throws
 * a NullPointerException naming the first id it could not find. The instance holds references only
 * and does nothing with the views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.chip.ChipGroup;

import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.TipButton;
import lime.taxi.key.lib.ngui.widgets.ButtonWaiting;

import app.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

/**
 * ViewBinding-класс с корневым LinearLayout.
 */
@SuppressWarnings("unused")
public final class OrderDetailsBinding implements ViewProvider {
    /**
     * This is the inflated root; bind stores the same LinearLayout in bodyLayout too.
     */
    private final LinearLayout root;

    /**
     * Same object as root, exposed publicly because root itself is private and getView is the only
     * other way to reach it.
     */
    public final LinearLayout bodyLayout;
    /**
     * row1 through row7 come from order_details_row1 through order_details_row7, in matching
     * order.
     */
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final LinearLayout row3;
    public final LinearLayout row4;
    public final LinearLayout row5;
    public final LinearLayout row6;
    public final LinearLayout row7;

    /**
     * ratingBar comes from rb_rating_bar, chipGroup from chipGroup and scrollView from
     * svOrderContent. The scroll view is a descendant of the LinearLayout root, not the root
     * itself.
     */
    public final RatingBar ratingBar;
    public final ChipGroup chipGroup;
    public final ScrollView scrollView;

    /**
     * Project widgets: listItem comes from listItem, and the two tip buttons come from btnFirstTip
     * and btnSecondTip.
     */
    public final ListItemWidget listItem;
    public final TipButton firstTipButton;
    public final TipButton secondTipButton;

    /**
     * firstButton is read from orderDelete, secondButton from orderUpdate and waitingButton from
     * orderSetNewTime. The ids, not the field names, say which button is which, so code acting on
     * the orderDelete view must use firstButton.
     */
    public final Button firstButton;
    public final Button secondButton;
    public final ButtonWaiting waitingButton;

    /**
     * label1 to label15 map to ids in a fixed but irregular order: 1 tvDistance, 2
     * tvDistance_value, 3 tvEndAddress_value, 4 tvOfferedArrivalDate, 5
     * tvOfferedArrivalDate_value, 6 tvOfferedPrice, 7 tvOfferedCarInfo_value, 8
     * tvOfferedPrice_value.
     */
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    public final TextView label6;
    public final TextView label7;
    public final TextView label8;
    /**
     * 9 tvPrice_value, 10 tvStartAddress, 11 tvStartAddress_value, 12 tv_order_status_value, 13
     * tvCarNumber_value, 14 tvServerTime_value, 15 tvServerTime. Labels 14 and 15 hold the value
     * before its caption, the reverse of the pairs above.
     */
    public final TextView label9;
    public final TextView label10;
    public final TextView label11;
    public final TextView label12;
    public final TextView label13;
    public final TextView label14;
    public final TextView label15;

    /**
     * Comes from the orderStatus id, so the status indicator here is an image, while the status
     * text sits in label12.
     */
    public final AppCompatImageView iconView;

    /**
     * The constructor takes thirty-four parameters, many of the same type. bind passes them
     * positionally, so its argument order must match this list exactly, and a swap between two
     * TextView or LinearLayout slots compiles but crosses fields.
     */
    private OrderDetailsBinding(
            LinearLayout root,
            LinearLayout bodyLayout,
            LinearLayout row1,
            LinearLayout row2,
            LinearLayout row3,
            LinearLayout row4,
            LinearLayout row5,
            LinearLayout row6,
            LinearLayout row7,
            RatingBar ratingBar,
            ChipGroup chipGroup,
            ScrollView scrollView,
            ListItemWidget listItem,
            TipButton firstTipButton,
            TipButton secondTipButton,
            Button firstButton,
            Button secondButton,
            ButtonWaiting waitingButton,
            TextView label1,
            TextView label2,
            TextView label3,
            TextView label4,
            TextView label5,
            TextView label6,
            TextView label7,
            TextView label8,
            TextView label9,
            TextView label10,
            TextView label11,
            TextView label12,
            TextView label13,
            TextView label14,
            TextView label15,
            AppCompatImageView iconView
    ) {
        // Fields are assigned straight from the arguments with no checks here, because bind has
        // already tested every reference for null before calling.
        this.root = root;
        this.bodyLayout = bodyLayout;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.row5 = row5;
        this.row6 = row6;
        this.row7 = row7;
        this.ratingBar = ratingBar;
        this.chipGroup = chipGroup;
        this.scrollView = scrollView;
        this.listItem = listItem;
        this.firstTipButton = firstTipButton;
        this.secondTipButton = secondTipButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.waitingButton = waitingButton;
        // Labels are stored by number; the id each number refers to is listed at the label field
        // declarations.
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
        this.label6 = label6;
        this.label7 = label7;
        this.label8 = label8;
        this.label9 = label9;
        this.label10 = label10;
        this.label11 = label11;
        this.label12 = label12;
        this.label13 = label13;
        this.label14 = label14;
        this.label15 = label15;
        this.iconView = iconView;
    }

    /**
     * The covariant return type lets callers holding this class get the LinearLayout root without
     * casting.
     */
    @Override
    public LinearLayout getView() {
        return root;
    }

    @NonNull
    public static OrderDetailsBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root of another class fails with
        // ClassCastException immediately, ahead of any missing-view error.
        LinearLayout root = (LinearLayout) rootView;
        // Lookups run in this order, not field order: the three action buttons, the tip buttons,
        // the chip group, the status icon, the list item, the rows, the rating bar, the scroll
        // view, then the fifteen labels. Each step stores its id in id first, so a failed null
        // check leaves id naming that view.
        int id = R.id.orderDelete;
        // findChildViewById searches the children of the root and their subtrees; the root itself
        // is never a match.
        Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = R.id.orderSetNewTime;
            // ButtonWaiting is a project class, and this cast requires the orderSetNewTime view to
            // be that class or a subclass. Otherwise ClassCastException is thrown before the
            // remaining checks run.
            ButtonWaiting waitingButton = (ButtonWaiting) ViewBindings.findChildViewById(rootView, id);
            if (waitingButton != null) {
                id = R.id.orderUpdate;
                Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (secondButton != null) {
                    id = R.id.btnFirstTip;
                    TipButton firstTipButton = (TipButton) ViewBindings.findChildViewById(rootView, id);
                    if (firstTipButton != null) {
                        // Both tip buttons must be present. A layout holding only btnFirstTip
                        // fails here, with id set to the btnSecondTip id.
                        id = R.id.btnSecondTip;
                        TipButton secondTipButton = (TipButton) ViewBindings.findChildViewById(rootView, id);
                        if (secondTipButton != null) {
                            id = R.id.chipGroup;
                            // The chip group is only located; no chips are added or read during
                            // binding.
                            ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
                            if (chipGroup != null) {
                                id = R.id.orderStatus;
                                // The orderStatus view is cast to AppCompatImageView, not
                                // TextView, so a text view under that id would make the cast
                                // throw.
                                AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconView != null) {
                                    id = R.id.listItem;
                                    // Looked up after the status icon and before the rows, so if
                                    // both listItem and order_details_row1 are absent, the error
                                    // names listItem.
                                    ListItemWidget listItem = (ListItemWidget) ViewBindings.findChildViewById(rootView, id);
                                    if (listItem != null) {
                                        id = R.id.order_details_row1;
                                        // The seven rows are checked one after another, and the
                                        // first absent one ends the lookup. For example, if rows 1
                                        // to 3 exist but row 4 does not, the message names
                                        // order_details_row4 and rows 5 to 7 are never searched.
                                        LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (row1 != null) {
                                            id = R.id.order_details_row2;
                                            LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (row2 != null) {
                                                id = R.id.order_details_row3;
                                                LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (row3 != null) {
                                                    id = R.id.order_details_row4;
                                                    LinearLayout row4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (row4 != null) {
                                                        id = R.id.order_details_row5;
                                                        LinearLayout row5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (row5 != null) {
                                                            id = R.id.order_details_row6;
                                                            LinearLayout row6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (row6 != null) {
                                                                id = R.id.order_details_row7;
                                                                LinearLayout row7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (row7 != null) {
                                                                    id = R.id.rb_rating_bar;
                                                                    // The rating bar is required like everything else.
                                                                    // No lookup in this method is optional, so any view
                                                                    // left out of the layout makes bind throw.
                                                                    RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
                                                                    if (ratingBar != null) {
                                                                        id = R.id.svOrderContent;
                                                                        // Only the svOrderContent view has to be a
                                                                        // ScrollView; the root stays a LinearLayout.
                                                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (scrollView != null) {
                                                                            id = R.id.tvDistance;
                                                                            // The label chain begins here. Labels are fetched in
                                                                            // numeric order, 1 through 15, so the first missing
                                                                            // one in that order is the one reported.
                                                                            TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (label1 != null) {
                                                                                id = R.id.tvDistance_value;
                                                                                TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (label2 != null) {
                                                                                    id = R.id.tvEndAddress_value;
                                                                                    TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (label3 != null) {
                                                                                        id = R.id.tvOfferedArrivalDate;
                                                                                        // label4 and label5 are the caption and value pair
                                                                                        // for tvOfferedArrivalDate, fetched caption first.
                                                                                        TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (label4 != null) {
                                                                                            id = R.id.tvOfferedArrivalDate_value;
                                                                                            TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (label5 != null) {
                                                                                                id = R.id.tvOfferedPrice;
                                                                                                TextView label6 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (label6 != null) {
                                                                                                    id = R.id.tvOfferedCarInfo_value;
                                                                                                    // label7 takes tvOfferedCarInfo_value, which is
                                                                                                    // fetched between the offered price caption and the
                                                                                                    // offered price value.
                                                                                                    TextView label7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (label7 != null) {
                                                                                                        id = R.id.tvOfferedPrice_value;
                                                                                                        TextView label8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (label8 != null) {
                                                                                                            id = R.id.tvPrice_value;
                                                                                                            TextView label9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (label9 != null) {
                                                                                                                id = R.id.tvStartAddress;
                                                                                                                // label10 and label11 form the start-address pair,
                                                                                                                // caption first, in the same order as labels 1 and
                                                                                                                // 2.
                                                                                                                TextView label10 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (label10 != null) {
                                                                                                                    id = R.id.tvStartAddress_value;
                                                                                                                    TextView label11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (label11 != null) {
                                                                                                                        id = R.id.tv_order_status_value;
                                                                                                                        TextView label12 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (label12 != null) {
                                                                                                                            id = R.id.tvCarNumber_value;
                                                                                                                            TextView label13 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (label13 != null) {
                                                                                                                                id = R.id.tvServerTime_value;
                                                                                                                                // The last two lookups take tvServerTime_value
                                                                                                                                // before tvServerTime, so if both are absent the
                                                                                                                                // value id is the one reported.
                                                                                                                                TextView label14 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (label14 != null) {
                                                                                                                                    id = R.id.tvServerTime;
                                                                                                                                    TextView label15 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (label15 != null) {
                                                                                                                                        // root is passed for both root and bodyLayout, so
                                                                                                                                        // both fields refer to one view. The remaining
                                                                                                                                        // arguments follow constructor order, which differs
                                                                                                                                        // from the lookup order above.
                                                                                                                                        return new OrderDetailsBinding(
                                                                                                                                                root,
                                                                                                                                                root,
                                                                                                                                                row1,
                                                                                                                                                row2,
                                                                                                                                                row3,
                                                                                                                                                row4,
                                                                                                                                                row5,
                                                                                                                                                row6,
                                                                                                                                                row7,
                                                                                                                                                ratingBar,
                                                                                                                                                chipGroup,
                                                                                                                                                scrollView,
                                                                                                                                                listItem,
                                                                                                                                                firstTipButton,
                                                                                                                                                secondTipButton,
                                                                                                                                                firstButton,
                                                                                                                                                secondButton,
                                                                                                                                                waitingButton,
                                                                                                                                                label1,
                                                                                                                                                label2,
                                                                                                                                                label3,
                                                                                                                                                label4,
                                                                                                                                                label5,
                                                                                                                                                label6,
                                                                                                                                                label7,
                                                                                                                                                label8,
                                                                                                                                                label9,
                                                                                                                                                label10,
                                                                                                                                                label11,
                                                                                                                                                label12,
                                                                                                                                                label13,
                                                                                                                                                label14,
                                                                                                                                                label15,
                                                                                                                                                iconView
                                                                                                                                        );
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. getResourceName turns the int id into its
        // full resource name so the message is readable, and the same NullPointerException type is
        // thrown for whichever view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
