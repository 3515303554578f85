/*
 * A list row view that shows an optional header, a first line with add-on text, an optional second
 * line, a left icon and chevron, plus favorite and history markers. The constructor inflates the
 * layout and applies XML attributes through the same setters used at runtime. It then tints the
 * text and icons with the theme's primary and secondary colors. The text, header, icon and chevron
 * setters call updateLayout, which picks the icon row's top margin and minimum height from the
 * current visibilities. setAddress fills every part from an address item, and bindOrCreate reuses
 * rows for adapters.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.session.TaxiSessionManager;

import lime.taxi.key.lib.ngui.address.IAddressListItem;
import lime.taxi.key.lib.ngui.address.IAddressListItemFvHist;

import app.res.BoolIds;
import app.res.IdIds;
import app.res.DrawableIds;
import app.res.AttrIds2;
import app.res.StyleableIds;

import app.geo.ResourceMatcher;

public class ListItemWidget extends LinearLayout {

    private ImageView icon;
    private LinearLayout iconRow;
    protected View iconContainer;
    private ImageView chevronIcon;
    private ImageView favoritedIcon;
    private ImageView historyIcon;
    protected TextView firstLine;
    private TextView firstLineAdd;

    protected TextView secondLine;
    private TextView headerLine;
    private final LinearLayout textContainer;
    /**
     * These are theme colors read in the constructor. setFirstLineTextColor and
     * setSecondLineTextColor fall back to them when passed null.
     */
    private int primaryTextColor;
    private int secondaryTextColor;

    public ListItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(AttrIds2.listItemLayout, this);

        firstLine = findViewById(DrawableIds.firstLineId);
        firstLineAdd = findViewById(DrawableIds.firstLineAddId);
        secondLine = findViewById(DrawableIds.secondLineId);
        headerLine = findViewById(DrawableIds.headerLineId);
        iconContainer = findViewById(DrawableIds.iconContainerId);
        icon = findViewById(DrawableIds.iconId);
        chevronIcon = findViewById(DrawableIds.chevronIconId);
        favoritedIcon = findViewById(DrawableIds.favoritedIconId);
        historyIcon = findViewById(DrawableIds.historyIconId);
        iconRow = findViewById(DrawableIds.iconRowId);
        textContainer = findViewById(DrawableIds.textContainerId);

        // The attribute setters run before the colors are read, so visibility and layout are
        // already settled from XML. When attrs is null, as in create, each getter returns its
        // default, so the optional parts start hidden.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, StyleableIds.listItemWidget, 0, 0);
        try {
            setFirstLine(typedArray.getString(StyleableIds.firstLineAttr));
            setFirstLineAdd(typedArray.getString(StyleableIds.firstLineAddAttr));
            setSecondLine(typedArray.getString(StyleableIds.secondLineAttr));
            setHeaderLine(typedArray.getString(StyleableIds.headerLineAttr));
            setIcon(typedArray.getDrawable(StyleableIds.iconAttr));
            setChevronIcon(typedArray.getDrawable(StyleableIds.chevronIconAttr));
            setFavorited(typedArray.getBoolean(StyleableIds.favoritedAttr, false));
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            typedArray.recycle();
        }

        // Indexes 0, 1 and 2 of the result follow the order of this array: primary text color,
        // secondary text color and selectable background.
        typedArray = context.obtainStyledAttributes(
                attrs, new int[] {
                        android.R.attr.textColorPrimary,
                        android.R.attr.textColorSecondary,
                        android.R.attr.selectableItemBackground },
                0, 0);
        try {
            primaryTextColor = typedArray.getColor(
                    0,
                    ContextCompat.getColor(context, BoolIds.defaultTextColor));
            // Passing null makes setFirstLineTextColor use the primary color just read.
            setFirstLineTextColor(null);
            firstLineAdd.setTextColor(primaryTextColor);

            secondaryTextColor =
                    typedArray.getColor(1, ContextCompat.getColor(context, BoolIds.defaultTextColor));
            secondLine.setTextColor(secondaryTextColor);
            headerLine.setTextColor(secondaryTextColor);
            icon.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN);
            chevronIcon.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_IN);

            // The resource id is 0 when the theme has no selectable background, and id 0 clears
            // any background.
            setBackgroundResource(typedArray.getResourceId(2, 0));
        } finally {
            typedArray.recycle();
        }
        updateLayout();
    }

    /**
     * Builds a row with no XML attributes, so it starts without a chevron, and then fills it from
     * the address item.
     */
    public static ListItemWidget create(Context context, IAddressListItem addressListItem) {
        ListItemWidget listItemWidget = new ListItemWidget(context, null);
        listItemWidget.setAddress(addressListItem);
        return listItemWidget;
    }

    /**
     * Reuses convertView when it is already a ListItemWidget and refills it from the item.
     * Otherwise it builds a new row and adds the chevron, so the chevron is set only once, when a
     * row is created.
     */
    public static ListItemWidget bindOrCreate(Context context, IAddressListItem addressListItem,
                                              View convertView) {
        if (!(convertView instanceof ListItemWidget)) {
            ListItemWidget item = create(context, addressListItem);
            item.setChevronIcon(ContextCompat.getDrawable(context, IdIds.chevronDrawable));
            return item;
        } else {
            ListItemWidget item = (ListItemWidget) convertView;
            item.setAddress(addressListItem);
            return item;
        }
    }

    private void setFavorited(boolean isFavorited) {
        favoritedIcon.setVisibility(isFavorited ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses dp values from what is visible and converts them with dpToPx. A visible icon gives a
     * top margin of 20, otherwise the margin is 16; the container shows when the icon or the
     * header is visible. The height is 72 with a second or header line, 56 with only the
     * container, and 48 otherwise. The row's minimum height is that height minus the margin. For
     * example, an icon with a second line gives a margin of 20 and a minimum of 72 - 20 = 52 dp,
     * for a total of 72.
     */
    protected void updateLayout() {
        int iconFromTop;
        if (icon.getVisibility() == View.VISIBLE) {
            iconContainer.setVisibility(View.VISIBLE);
            iconFromTop = 20;
        } else if (headerLine.getVisibility() == View.VISIBLE) {
            iconContainer.setVisibility(View.VISIBLE);
            iconFromTop = 16;
        } else {
            iconContainer.setVisibility(View.GONE);
            iconFromTop = 16;
        }

        int minHeight;
        if (secondLine.getVisibility() == View.VISIBLE ||
                headerLine.getVisibility() == View.VISIBLE) {
            minHeight = 72;
        } else if (iconContainer.getVisibility() == View.VISIBLE) {
            minHeight = 56;
        } else {
            minHeight = 48;
        }
        TaxiSessionManager appState = TaxiSessionManager.getInstance();
        iconRow.setMinimumHeight(appState.dpToPx(minHeight - iconFromTop));
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) iconRow.getLayoutParams();
        layoutParams.topMargin = appState.dpToPx(iconFromTop);
        iconRow.setLayoutParams(layoutParams);
    }

    public View getIconContainer() {
        return iconContainer;
    }

    public View getTextContainer() {
        return textContainer;
    }

    /**
     * The header is set before the icon. The icon is replaced by one of two fixed icons when
     * ResourceMatcher matches the header text, but only when the item also supplies an icon.
     */
    public void setAddress(IAddressListItem addressListItem) {
        setHeaderLine(addressListItem.getHeaderLine());
        setFirstLine(addressListItem.getFirstLine());
        setSecondLine(addressListItem.getSecondLine());
        if (addressListItem.getIcon() != null) {
            setIcon(ContextCompat.getDrawable(getContext(), addressListItem.getIcon()));
            if(addressListItem.getHeaderLine() != null) {
                if (ResourceMatcher.equalsFirstResource(addressListItem.getHeaderLine())) {
                    setIcon(ContextCompat.getDrawable(getContext(), IdIds.firstResourceIcon));
                }
                // This check runs after the first one, so when both match, the second icon is the
                // one left.
                if (ResourceMatcher.equalsSecondResource(addressListItem.getHeaderLine())) {
                    setIcon(ContextCompat.getDrawable(getContext(), IdIds.secondResourceIcon));
                }
            }
        } else {
            setIcon(null);
        }
        if (addressListItem instanceof IAddressListItemFvHist) {
            IAddressListItemFvHist addr = (IAddressListItemFvHist) addressListItem;
            setFavorited(addr.isFavorited());
            // The history marker is hidden for favorites, so at most one of the two markers shows.
            setHistory(addr.isHistory() && !addr.isFavorited());
        } else {
            setFavorited(false);
            setHistory(false);
        }
        // The item is stored as the tag, replacing any earlier tag on a reused row.
        setTag(addressListItem);
    }

    public void setChevronIcon(Drawable drawable) {
        if (drawable == null) {
            chevronIcon.setVisibility(View.GONE);
        } else {
            chevronIcon.setVisibility(View.VISIBLE);
        }

        chevronIcon.setImageDrawable(drawable);
        updateLayout();
    }

    public void setFirstLine(String text) {
        firstLine.setText(text);
        updateLayout();
    }

    public void setFirstLineAdd(String text) {
        firstLineAdd.setText(text);
        updateLayout();
    }

    public void setFirstLineTextColor(Integer color) {
        if (color == null) {
            color = primaryTextColor;
        }
        firstLine.setTextColor(color);
    }

    public void setHeaderLine(String text) {
        // Null and empty text both hide the header and clear its text, which updateLayout then
        // treats as absent.
        if (text == null || "".equals(text)) {
            headerLine.setVisibility(View.GONE);
            headerLine.setText(null);
        } else {
            headerLine.setVisibility(VISIBLE);
            headerLine.setText(text);
        }
        updateLayout();
    }

    public void setHistory(boolean isHistory) {
        historyIcon.setVisibility(isHistory ? View.VISIBLE : View.GONE);
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }

        icon.setImageDrawable(drawable);
        updateLayout();
    }

    /**
     * The value is in dp. It moves the icon container, not the icon row that updateLayout manages,
     * so a later updateLayout leaves this margin in place.
     */
    public void setIconMarginTop(float topMargin) {
        LinearLayout.LayoutParams layoutParams =
                (LayoutParams) iconContainer.getLayoutParams();
        layoutParams.topMargin = TaxiSessionManager.getInstance().dpToPx(topMargin);
        iconContainer.setLayoutParams(layoutParams);
    }

    public void setIvChevronColorFilter(int color) {
        chevronIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Takes a View visibility constant directly; setAddress overwrites it on the next bind.
     */
    public void setIvFavoritedVisible(int visible) {
        this.favoritedIcon.setVisibility(visible);
    }


    public void setSecondLine(String text) {
        if (text == null || "".equals(text)) {
            secondLine.setVisibility(View.GONE);
            secondLine.setText(null);
        } else {
            secondLine.setVisibility(VISIBLE);
            secondLine.setText(text);
        }
        updateLayout();
    }

    public void setSecondLineTextColor(Integer color) {
        if (color == null) {
            color = secondaryTextColor;
        }
        secondLine.setTextColor(color);
    }
}
