/*
 * A suggestion row built from one server address info. The title is the info's first line, plus an
 * optional suffix after a comma. The subtitle is the second line, and the type is passed through
 * unchanged.
 */
package lime.taxi.key.lib.ngui.address.suggest;

import android.text.TextUtils;

import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo;

import app.res.IdIds;

public class LimeSuggest extends SuggestPart {

    ParamRespAddressInfo info;
    String suffix;


    public LimeSuggest(ParamRespAddressInfo info, String suffix) {
        this.info = info;
        this.suffix = suffix;
    }


    public ParamRespAddressInfo getAddressInfo() {
        return info;
    }

    @Override
    public String getTitle() {
        // A first line "Main St 5" with the suffix "entrance 2" gives "Main St 5, entrance 2". A
        // null or empty suffix gives the first line alone.
        if (!TextUtils.isEmpty(suffix))
            return info.getFirstLine() + ", " + suffix;
        return info.getFirstLine();
    }
    public String getType()
    {
        return info.getType();
    }

    @Override
    public Integer getIcon() {
        return IdIds.addressIcon;
    }

    @Override
    public String getHint() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return info.getSecondLine();
    }
}
