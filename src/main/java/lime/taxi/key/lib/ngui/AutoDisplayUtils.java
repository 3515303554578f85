/*
 * Turns a ParamAutoInfo into display text and binds it into the views of a car card. The describe
 * methods build comma-separated or parenthesized strings from model, color, year, plate number and
 * driver name. bindAutoInfo fills the model, plate, driver, transfer company and rating views,
 * hiding rows that have no data. loadImageInto passes the URL through the session manager before
 * Picasso loads it.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import app.geo.ImageUtils;
import app.res.BoolIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.LayoutIds2;
import app.res.StringIds;
import app.session.TaxiSessionManager;

import lime.taxi.key.lib.ngui.widgets.AutoNumberWidget;
import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo;

public abstract class AutoDisplayUtils {

    /**
     * A year of 0 appends nothing. Any other year is formatted into the auto_year string resource.
     */
    private static void appendYear(StringBuffer builder,int year)
    {
        Context cnt = ClientApplication.getInstance();
        if (year != 0)
            builder.append(String.format(cnt.getString(StringIds.auto_year),year));
    }

    /**
     * Example: model "Sedan" and color "white" give "Sedan (white)". An empty or null color gives
     * just "Sedan".
     */
    public static String describeModelAndColor(ParamAutoInfo autoInfo)
    {
        StringBuffer builder = new StringBuffer();
        builder.append(autoInfo.getAuto_model());
        if (!TextUtils.isEmpty(autoInfo.getAuto_color())) {
            builder.append(" (");
            builder.append(autoInfo.getAuto_color());
            builder.append(")");
        }

        return builder.toString();
    }

    /**
     * The color is appended without an emptiness check, so an empty color gives "Sedan, ". The
     * year part is added only when it is nonzero.
     */
    public static String describeAuto(ParamAutoInfo autoInfo)
    {
        StringBuffer builder = new StringBuffer();
        builder.append(autoInfo.getAuto_model());
        builder.append(", ");
        builder.append(autoInfo.getAuto_color());
        if (autoInfo.getYear() != 0) {
            builder.append(", ");
            appendYear(builder, autoInfo.getYear());
        }
        return builder.toString();
    }

    /**
     * Each optional part adds ", " plus its value only when present. Example: model, color and
     * number with year 0 and no driver give "Sedan, white, A123BC".
     */
    public static String describeAutoFull(ParamAutoInfo autoInfo)
    {
        StringBuffer builder = new StringBuffer();

        builder.append(autoInfo.getAuto_model());
        if (!TextUtils.isEmpty(autoInfo.getAuto_color())) {
            builder.append(", ");
            builder.append(autoInfo.getAuto_color());
        }
        if (autoInfo.getYear() != 0) {
            builder.append(", ");
            appendYear(builder, autoInfo.getYear());
        }
        if (!TextUtils.isEmpty(autoInfo.getAuto_number())) {
            builder.append(", ");
            builder.append(autoInfo.getAuto_number());
        }
        if (!TextUtils.isEmpty(autoInfo.getVoditelname())) {
            builder.append(", ");
            builder.append(autoInfo.getVoditelname());
        }
        return builder.toString();
    }

    public static void bindAutoInfo(ParamAutoInfo autoInfo, View vw)
    {
        TextView autoModel = (TextView)vw.findViewById(DrawableIds.auto_model);
        TextView autoDriver = (TextView)vw.findViewById(DrawableIds.driver_name);
        AutoNumberWidget autoNumber = (AutoNumberWidget)vw.findViewById(DrawableIds.auto_number);
        LinearLayout transferCompanyLayout = (LinearLayout)vw.findViewById(DrawableIds.transfer_company_layout);
        TextView autoCompany = (TextView)vw.findViewById(DrawableIds.transfer_company);

        autoModel.setText(describeModelAndColor(autoInfo));
        autoNumber.setNumber(autoInfo.getAuto_number());
        // The driver and transfer-company rows are set to GONE when their text is empty, so they
        // take no space in the layout.
        if (!TextUtils.isEmpty(autoInfo.getVoditelname())) {
            autoDriver.setVisibility(View.VISIBLE);
            autoDriver.setText(autoInfo.getVoditelname());
        } else {
            autoDriver.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(autoInfo.getTransferCompanyDescrUser())) {
            transferCompanyLayout.setVisibility(View.VISIBLE);
            autoCompany.setText(autoInfo.getTransferCompanyDescrUser());
        } else {
            transferCompanyLayout.setVisibility(View.GONE);
        }
        bindRating(vw, autoInfo);
    }

    public static void bindHeader(String text, View vw)
    {
        TextView tv = (TextView)vw.findViewById(DrawableIds.header_text);
        tv.setText(text);
    }

    public static void bindRating(View vw, ParamAutoInfo autoInfo)
    {
        // A rating of 0 or less is shown as five stars. The vote count both picks the plural form
        // of rating_votes and is the number formatted into it.
        RatingBar rating = (RatingBar)vw.findViewById(DrawableIds.rating_bar);
        TextView tvRating = (TextView)vw.findViewById(DrawableIds.rating_count);
        // Set full star color
        LayerDrawable stars = (LayerDrawable)rating.getProgressDrawable();
        // Layer 2 of a RatingBar's progress drawable is the filled-star layer. SRC_ATOP tints it
        // with the rating_star color while keeping its shape.
        stars.getDrawable(2).setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(vw.getContext(), BoolIds.rating_star), BlendModeCompat.SRC_ATOP));
        // Set chosen rating
        if (autoInfo.getRating() > 0)
            rating.setRating((float) autoInfo.getRating());
        else
            rating.setRating(5);
        // Set rating descr
        tvRating.setText(vw.getResources().getQuantityString(LayoutIds2.rating_votes, autoInfo.getRatingcnt(), autoInfo.getRatingcnt()));
    }

    public static void loadImageInto(ImageView imageView,String url,String param)
    {
        // The URL is replaced by what sendRawRequest returns for url and param before Picasso
        // loads it. The placeholder shows until the image arrives.
        url = TaxiSessionManager.getInstance().sendRawRequest(url, param);
        ImageUtils.getPicasso()
                .load(url)
                .placeholder(IdIds.auto_placeholder)
                .into(imageView);
    }
}
