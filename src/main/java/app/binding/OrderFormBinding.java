/*
 * Binds the order form layout: a LinearLayout root holding a header layout, a create-order button,
 * a floating action button, payment, wishes, addresses and options widgets, and a total TextView.
 * inflate creates the view from AttrIds2.orderForm and passes it to bind, which resolves the seven
 * children one at a time in a fixed order. Either every required child is found and a binding is
 * returned, or a NullPointerException names the first one missing. No partial binding is ever
 * built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import lime.taxi.key.lib.ngui.widgets.ButtonCreateOrderWidget;
import lime.taxi.key.lib.ngui.widgets.OrderAddressesWidget;
import lime.taxi.key.lib.ngui.widgets.OrderOptionsWidget;
import lime.taxi.key.lib.ngui.widgets.OrderWishesWidget;
import lime.taxi.key.lib.ngui.widgets.PayItemWidget;

import app.res.AttrIds2;
import app.res.DrawableIds;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

public final class OrderFormBinding
        implements ViewProvider {

    /**
     * The public fields are final and set once in the constructor, so each binding keeps pointing
     * at the views of the tree it was built from.
     */
    public final LinearLayout headerLayout;
    public final ButtonCreateOrderWidget createOrderButton;
    public final LinearLayout bottomContent;
    public final FloatingActionButton fbAlignMap;
    public final PayItemWidget liPayType;
    public final OrderWishesWidget wishes;
    public final OrderAddressesWidget addresses;
    public final OrderOptionsWidget options;
    public final TextView totalText;
    private final LinearLayout rootView;

    /**
     * The arguments arrive in a different order from the field declarations. bind passes the root
     * for both rootView and contentLayout, so bottomContent is the root itself.
     */
    private OrderFormBinding(LinearLayout rootView, LinearLayout headerLayout, ButtonCreateOrderWidget createOrderButton, LinearLayout contentLayout, FloatingActionButton fab, PayItemWidget payItem, OrderWishesWidget wishes, OrderAddressesWidget addresses, OrderOptionsWidget options, TextView totalText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.createOrderButton = createOrderButton;
        this.bottomContent = contentLayout;
        this.fbAlignMap = fab;
        this.liPayType = payItem;
        this.wishes = wishes;
        this.addresses = addresses;
        this.options = options;
        this.totalText = totalText;
    }

    public static OrderFormBinding bind(View view) {
        int id = DrawableIds.orderHeaderLayout;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (linearLayout != null) {
            id = DrawableIds.createOrderButton;
            ButtonCreateOrderWidget buttonCreateOrderWidget = (ButtonCreateOrderWidget) ViewBindings.findChildViewById(view, id);
            if (buttonCreateOrderWidget != null) {
                // The root is cast only after the header and button are found, so a root of
                // another type still reports a missing header or button first. Past this point, a
                // root that is not a LinearLayout throws ClassCastException.
                LinearLayout root = (LinearLayout) view;
                id = DrawableIds.orderFab;
                FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, id);
                if (floatingActionButton != null) {
                    id = DrawableIds.payItem;
                    PayItemWidget payItemWidget = (PayItemWidget) ViewBindings.findChildViewById(view, id);
                    if (payItemWidget != null) {
                        id = DrawableIds.orderWishes;
                        OrderWishesWidget orderWishesWidget = (OrderWishesWidget) ViewBindings.findChildViewById(view, id);
                        if (orderWishesWidget != null) {
                            id = DrawableIds.orderAddresses;
                            OrderAddressesWidget orderAddressesWidget = (OrderAddressesWidget) ViewBindings.findChildViewById(view, id);
                            if (orderAddressesWidget != null) {
                                id = DrawableIds.orderOptions;
                                OrderOptionsWidget orderOptionsWidget = (OrderOptionsWidget) ViewBindings.findChildViewById(view, id);
                                if (orderOptionsWidget != null) {
                                    id = DrawableIds.orderTotalText;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (textView != null) {
                                        return new OrderFormBinding(root, linearLayout, buttonCreateOrderWidget, root, floatingActionButton, payItemWidget, orderWishesWidget, orderAddressesWidget, orderOptionsWidget, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is updated just before each lookup, so here it holds the id that returned null. For
        // example, if the header, button, fab and pay item are found but the wishes widget is not,
        // the message names DrawableIds.orderWishes.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static OrderFormBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // When attachToParent is true, viewGroup must be non-null, since addView is then called on
        // it.
        View view = layoutInflater.inflate(AttrIds2.orderForm, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return OrderFormBinding.bind(view);
    }

    @Override
    public LinearLayout getView() {
        return this.rootView;
    }
}
