/*
 * Shows one selectable order feature as a list row: a main line with an optional price addition,
 * an optional second line and header, and a switch. The constructor inflates the row into itself
 * and takes its first texts from XML attributes and its colors and background from the theme.
 * bind() fills the row from a ParamFeatureInfo and wires the switch, so that toggling it adds or
 * removes the feature in the shared order being composed and then starts an async check of the
 * order parameters. Every text setter ends by calling updateLayout(), which resizes the content
 * area according to whether the header or second line is visible.
 */
package lime.taxi.key.lib.ngui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.format.TimeFormats;
import app.res.R;
import app.session.TaxiSessionManager;

import java.math.BigDecimal;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.taxiclient.webAPIv2.ParamFeatureInfo;

public class ListItemFeatureWidget extends LinearLayout {    //Отображение элемента списка со свойством = особенностью пользовательской формы

    private                     int     firstLineColor;
    private                     int     secondLineColor;
    private                     TextView firstLine;      //Строка выбора
    private                     TextView firstLineAdd;      //Дополнение к строке выбора
    private                     TextView secondLine;     //Вторая строка (приписка, дополнительный текст): цвет Secondary
    private                     TextView headerLine;     //Заголовок: цвет Secondary

    private                     LinearLayout contentLayout;
    private                     SwitchCompat featureSwitch;

    private ParamFeatureInfo featureInfo;

    public ListItemFeatureWidget(Context context, AttributeSet attrs)   {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById lookups below only work after this call.
        inflater.inflate(R.layout.list_item_feature, this);

        firstLine       = findViewById(R.id.listItemFeatureWidget_firstLine);
        firstLineAdd    = findViewById(R.id.listItemFeatureWidget_firstLineAdd);
        secondLine      = findViewById(R.id.listItemFeatureWidget_secondLine);
        headerLine      = findViewById(R.id.listItemFeatureWidget_headerLine);

        contentLayout   = findViewById(R.id.listItemFeatureWidget_contentLayout);

        featureSwitch = findViewById(R.id.feature_switch);

        //заполняем вид из xml-атрибутов:
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ListItemSimpleWidget, 0, 0);

        // Initial texts come from the styleable set shared with ListItemSimpleWidget; a missing
        // attribute yields null, which hides the header and second line through their setters.
        try {
            setFirstLine(a.getString(R.styleable.ListItemSimpleWidget_firstLine));
            setFirstLineAdd(a.getString(R.styleable.ListItemSimpleWidget_firstLineAdd));
            setSecondLine(a.getString(R.styleable.ListItemSimpleWidget_secondLine));
            setHeaderLine(a.getString(R.styleable.ListItemSimpleWidget_headerLine));
        } finally {
            a.recycle();
        }

        //заполняем свойства View из системных стилей
        TypedArray arr = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorSecondary, android.R.attr.selectableItemBackground}, 0, 0);

        try {
            // Index 0 matches textColorPrimary in the attribute array above, and the default color
            // resource is used when the theme does not define it.
            firstLineColor = arr.getColor(0, ContextCompat.getColor(context, R.color.defaultColorRes));
            // This must come after firstLineColor is assigned, because passing null makes the
            // setter fall back to that field.
            setFirstLineTextColor(null);
            firstLineAdd.setTextColor(firstLineColor);

            secondLineColor = arr.getColor(1, ContextCompat.getColor(context, R.color.defaultColorRes));
            secondLine.setTextColor(secondLineColor);
            headerLine.setTextColor(secondLineColor);

            // Gives 0 when the theme has no selectableItemBackground, and setBackgroundResource(0)
            // then leaves the row without a background.
            int btn_selector = arr.getResourceId(2, 0);
            setBackgroundResource(btn_selector);

        } finally {
            arr.recycle();
        }

        updateLayout();
    }

    private void updateLayout()     {
        //min высота 72dp (или 48dp без второй строки и заголовка), отступ сверху 20dp
        int h0Dp = secondLine.getVisibility() == View.VISIBLE || headerLine.getVisibility() == View.VISIBLE  ? 72 : 48;
        TaxiSessionManager tsm = TaxiSessionManager.getInstance();
        // The 20dp top margin is subtracted from the minimum height, so margin plus content still
        // reach the target. For example, with a visible second line the content gets 52dp, which
        // with the 20dp margin makes 72dp.
        contentLayout.setMinimumHeight(tsm.dpToPx(h0Dp - 20));
        // The cast relies on contentLayout sitting inside a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.topMargin = tsm.dpToPx(20);
        contentLayout.setLayoutParams(lp);
    }

    /**
     * Changes the selected features in the session's composing order data for the feature set by
     * bind(), then asks that data to re-check the order parameters asynchronously.
     */
    private void onFeatureChecked(CompoundButton compoundButton, boolean isChecked) {
        ComposingOrderData cod = TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData();

        if (isChecked) {
            cod.selectFeature(getFeatureInfo());
        } else {
            cod.removeSelectedFeature(getFeatureInfo());
        }

        TaxiSessionManager.getInstance().getAppStateHolder().getComposingOrderData().checkOrderParamsAsync();

    }

    public ParamFeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    public void bind(ParamFeatureInfo featureInfo_, boolean checked) {
        this.featureInfo = featureInfo_;
        setFirstLine(featureInfo.getName());
        setSecondLine(featureInfo.getComment());
        // compareTo ignores scale, so a cost of 0.00 also counts as zero and shows no price, which
        // equals() would not do. A null cost also clears the addition.
        if ((featureInfo.getCost() != null) && (featureInfo.getCost().compareTo(BigDecimal.ZERO) != 0)) {
            TimeFormats fmt = TaxiSessionManager.getInstance().getSettings().getFormatters();
            setFirstLineAdd(getResources().getString(R.string.costFormat, fmt.presenter.full(featureInfo.getCost())));
        } else {
            setFirstLineAdd(null);
        }

        this.featureSwitch.setVisibility(View.VISIBLE);
        // The listener is removed before setChecked so that restoring the saved state on a reused
        // row does not fire onFeatureChecked and change the order.
        this.featureSwitch.setOnCheckedChangeListener(null);
        this.featureSwitch.setChecked(checked);
        this.featureSwitch.setOnCheckedChangeListener((compoundButton, _isChecked) -> ListItemFeatureWidget.this.onFeatureChecked(compoundButton, _isChecked));

        // The bound feature is also kept as the view tag, so code that has only the view can get
        // the feature back.
        setTag(featureInfo_);
    }

    public void setFirstLine(String s) {
        firstLine.setText(s);
        updateLayout();
    }

    public void setFirstLineAdd(String s) {
        firstLineAdd.setText(s);
        updateLayout();
    }

    /**
     * Passing null restores the theme's primary color, which the constructor saved.
     */
    public void setFirstLineTextColor(Integer color) {
        firstLine.setTextColor(color != null ? color : firstLineColor);
    }

    public void setHeaderLine(String s) {
        // Null and empty text both set the header to GONE, which lets updateLayout fall back to
        // the 48dp height when the second line is also hidden.
        if ((s == null) || ("".equals(s))) {
            headerLine.setVisibility(View.GONE);
            headerLine.setText(null);
        } else {
            headerLine.setVisibility(View.VISIBLE);
            headerLine.setText(s);
        }
        updateLayout();
    }

    public void setSecondLine(String s) {
        if ((s == null) || ("".equals(s))) {
            secondLine.setVisibility(View.GONE);
            secondLine.setText(null);
        } else {
            secondLine.setVisibility(View.VISIBLE);
            secondLine.setText(s);
        }
        updateLayout();
    }

    public void setSecondLineTextColor(Integer color) {
        secondLine.setTextColor(color != null ? color : secondLineColor);
    }

}
