/*
 * Gives typed access to the views of the acitvity_map layout. Its root is a DrawerLayout holding a
 * MapLibre MapView, several frames and icons, a floating action button, three project widgets and
 * a nested summary section. Callers either use an inflate overload, which ends in bind, or call
 * bind on a view they inflated themselves. bind fetches each required view by id in a fixed order
 * and turns the summary subtree into its own SummaryBinding. It then either constructs the binding
 * with every reference or throws a NullPointerException naming the first id it could not find.
 * Instances only hold references and create no views of their own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.R;
import androidx.viewbinding.ViewBindings;
import app.views.ViewProvider;

import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget;
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget;
import lime.taxi.key.lib.ngui.widgets.ChoosedCouponAutomaticallyWidget;

import org.maplibre.android.maps.MapView;

/**
 * ViewBinding-класс для layout acitvity_map.xml (DrawerLayout).
 */
@SuppressWarnings("unused")
public final class MapDrawerBinding implements ViewProvider {
    /**
     * This is the inflated root, and bind also stores the same DrawerLayout object in
     * drawerLayout, so both fields always refer to one view.
     */
    private final DrawerLayout root;

    /**
     * Public alias of the private root, for callers that need DrawerLayout methods such as opening
     * or closing the drawer without going through getView.
     */
    public final DrawerLayout drawerLayout;
    /**
     * contentFrame, bottomFrame, mapFrame and sheetFrame come from content_frame, bottom_frame,
     * mapFrame and sheet_frame. All four are FrameLayout, so only the id decides which field holds
     * which frame.
     */
    public final FrameLayout contentFrame;
    public final FrameLayout bottomFrame;
    public final FrameLayout mapFrame;
    public final FrameLayout sheetFrame;
    public final RelativeLayout overlay;
    public final ProgressBar progressBar;

    /**
     * The icons are read from menu_icon, back_icon, close_icon and mapLocateMe; locateIcon's id
     * does not follow its field name.
     */
    public final ImageView menuIcon;
    public final ImageView backIcon;
    public final ImageView closeIcon;
    public final ImageView locateIcon;
    /**
     * This field is typed as AppCompatImageView rather than ImageView, so bind casts the
     * search_icon view to that narrower class. A plain ImageView under that id would fail the
     * cast.
     */
    public final AppCompatImageView searchIcon;
    public final FloatingActionButton fab;

    /**
     * A nested binding produced by SummaryBinding.bind from the view found under sum_ortwocol,
     * rather than a direct view reference like the other fields.
     */
    public final SummaryBinding summaryBinding;
    /**
     * Project widgets found under active_orders_widget, coupon_widget and addressinfo; bind
     * requires all three to be present.
     */
    public final ActiveOrdersWidget activeOrdersWidget;
    public final ChoosedCouponAutomaticallyWidget couponWidget;
    public final AddressInfoFrmFromMapWidget addressInfoWidget;

    /**
     * contentLayout, bottomSheet and infoPanel are read from content_layout, bottom_sheet and
     * info_panel; all three are LinearLayout and are told apart only by id.
     */
    public final LinearLayout contentLayout;
    public final LinearLayout bottomSheet;
    public final LinearLayout infoPanel;

    /**
     * cardView is read from the cardView id and orderCard from orderCard; both are CardView, so
     * only the id tells them apart.
     */
    public final CardView cardView;
    public final CardView orderCard;
    /**
     * The map view found under mapView. The binding only stores it and calls none of the MapView
     * lifecycle methods on it.
     */
    public final MapView mapView;

    /**
     * Parameters come in a different order from the field declarations, so bind must pass them
     * positionally in exactly this order. Several share a type (FrameLayout, ImageView,
     * LinearLayout, CardView), and swapping two of those compiles but crosses the fields.
     */
    private MapDrawerBinding(
            DrawerLayout root,
            ActiveOrdersWidget activeOrdersWidget,
            CardView cardView,
            ChoosedCouponAutomaticallyWidget couponWidget,
            LinearLayout contentLayout,
            DrawerLayout drawerLayout,
            SummaryBinding summaryBinding,
            FloatingActionButton fab,
            FrameLayout contentFrame,
            FrameLayout mapFrame,
            FrameLayout sheetFrame,
            ImageView menuIcon,
            ImageView backIcon,
            ImageView closeIcon,
            FrameLayout bottomFrame,
            AppCompatImageView searchIcon,
            ImageView locateIcon,
            LinearLayout bottomSheet,
            AddressInfoFrmFromMapWidget addressInfoWidget,
            LinearLayout infoPanel,
            CardView orderCard,
            MapView mapView,
            RelativeLayout overlay,
            ProgressBar progressBar) {
        this.root = root;
        this.activeOrdersWidget = activeOrdersWidget;
        this.cardView = cardView;
        this.couponWidget = couponWidget;
        this.contentLayout = contentLayout;
        this.drawerLayout = drawerLayout;
        this.summaryBinding = summaryBinding;
        this.fab = fab;
        this.contentFrame = contentFrame;
        this.mapFrame = mapFrame;
        this.sheetFrame = sheetFrame;
        this.menuIcon = menuIcon;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.bottomFrame = bottomFrame;
        this.searchIcon = searchIcon;
        this.locateIcon = locateIcon;
        this.bottomSheet = bottomSheet;
        this.addressInfoWidget = addressInfoWidget;
        this.infoPanel = infoPanel;
        this.orderCard = orderCard;
        this.mapView = mapView;
        this.overlay = overlay;
        this.progressBar = progressBar;
    }

    /**
     * Narrows the ViewProvider return type to DrawerLayout, so code holding a MapDrawerBinding
     * gets the root without a cast.
     */
    @Override
    public DrawerLayout getView() {
        return root;
    }

    @NonNull
    public static MapDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-generated layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MapDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because attaching during inflation would make inflate
        // return the parent. The root is added separately below, so bind still receives the
        // DrawerLayout itself.
        View root = inflater.inflate(R.layout.acitvity_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws only once the root has already been
        // added to the parent.
        return bind(root);
    }

    @NonNull
    public static MapDrawerBinding bind(@NonNull View rootView) {
        // Every lookup below writes its id into id before searching, so when a check fails,
        // control drops out of all the nested ifs with id holding that view's id.
        // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
        // root itself. Each result is cast to its field type, so a view of another class under a
        // looked-up id throws ClassCastException instead of the missing-view error.
        int id = R.id.active_orders_widget;
        ActiveOrdersWidget activeOrdersWidget = (ActiveOrdersWidget) ViewBindings.findChildViewById(rootView, id);
        if (activeOrdersWidget != null) {
            id = R.id.cardView;
            CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView != null) {
                id = R.id.coupon_widget;
                ChoosedCouponAutomaticallyWidget couponWidget = (ChoosedCouponAutomaticallyWidget) ViewBindings.findChildViewById(rootView, id);
                if (couponWidget != null) {
                    id = R.id.content_layout;
                    LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        // The root is cast only here, after the first four views were found. A
                        // root that is not a DrawerLayout therefore raises ClassCastException at
                        // this point, while a missing earlier view still yields the
                        // NullPointerException below.
                        DrawerLayout drawerLayout = (DrawerLayout) rootView;
                        id = R.id.sum_ortwocol;
                        // Fetched as a plain View because it is not stored directly; its subtree
                        // is handed to SummaryBinding.bind.
                        View summary = ViewBindings.findChildViewById(rootView, id);
                        if (summary != null) {
                            // The nested bind runs in the middle of the sequence, before the
                            // floating action button and all later views are looked up.
                            SummaryBinding summaryBinding = SummaryBinding.bind(summary);
                            // From here on, some ids differ from the field names: FbMapPresetPoint
                            // fills fab, mapLocateMe fills locateIcon and addressinfo fills
                            // addressInfoWidget.
                            id = R.id.FbMapPresetPoint;
                            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                            if (fab != null) {
                                id = R.id.content_frame;
                                FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (contentFrame != null) {
                                    id = R.id.mapFrame;
                                    FrameLayout mapFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (mapFrame != null) {
                                        id = R.id.sheet_frame;
                                        FrameLayout sheetFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (sheetFrame != null) {
                                            id = R.id.menu_icon;
                                            ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (menuIcon != null) {
                                                id = R.id.back_icon;
                                                ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (backIcon != null) {
                                                    id = R.id.close_icon;
                                                    ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (closeIcon != null) {
                                                        id = R.id.bottom_frame;
                                                        FrameLayout bottomFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (bottomFrame != null) {
                                                            id = R.id.search_icon;
                                                            AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (searchIcon != null) {
                                                                id = R.id.mapLocateMe;
                                                                ImageView locateIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (locateIcon != null) {
                                                                    id = R.id.bottom_sheet;
                                                                    LinearLayout bottomSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (bottomSheet != null) {
                                                                        id = R.id.addressinfo;
                                                                        AddressInfoFrmFromMapWidget addressInfoWidget = (AddressInfoFrmFromMapWidget) ViewBindings.findChildViewById(rootView, id);
                                                                        if (addressInfoWidget != null) {
                                                                            id = R.id.info_panel;
                                                                            LinearLayout infoPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (infoPanel != null) {
                                                                                id = R.id.orderCard;
                                                                                CardView orderCard = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (orderCard != null) {
                                                                                    id = R.id.mapView;
                                                                                    MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (mapView != null) {
                                                                                        id = R.id.overlay;
                                                                                        RelativeLayout overlay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (overlay != null) {
                                                                                            id = R.id.progressBar;
                                                                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (progressBar != null) {
                                                                                                // drawerLayout is passed twice, once as root and
                                                                                                // once as the public drawerLayout field, which is
                                                                                                // why both fields hold one object. The arguments
                                                                                                // follow the constructor's parameter order, not the
                                                                                                // lookup order.
                                                                                                return new MapDrawerBinding(
                                                                                                        drawerLayout,
                                                                                                        activeOrdersWidget,
                                                                                                        cardView,
                                                                                                        couponWidget,
                                                                                                        contentLayout,
                                                                                                        drawerLayout,
                                                                                                        summaryBinding,
                                                                                                        fab,
                                                                                                        contentFrame,
                                                                                                        mapFrame,
                                                                                                        sheetFrame,
                                                                                                        menuIcon,
                                                                                                        backIcon,
                                                                                                        closeIcon,
                                                                                                        bottomFrame,
                                                                                                        searchIcon,
                                                                                                        locateIcon,
                                                                                                        bottomSheet,
                                                                                                        addressInfoWidget,
                                                                                                        infoPanel,
                                                                                                        orderCard,
                                                                                                        mapView,
                                                                                                        overlay,
                                                                                                        progressBar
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
        // Reached only when some lookup returned null, and id names that first failure. For
        // example, if every view up to mapView was found but overlay was not, the message carries
        // the overlay id's full resource name, and later ids such as progressBar are never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
