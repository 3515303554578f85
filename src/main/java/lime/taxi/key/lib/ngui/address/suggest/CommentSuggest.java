/*
 * A suggestion row whose title is a user comment and whose subtitle names the address that comment
 * belongs to. Two address fields can be set: the building address from setBuildingAddress takes
 * precedence over the general address from setAddress. The selected flag lets the list mark the
 * row that is currently chosen.
 */
package lime.taxi.key.lib.ngui.address.suggest;

import android.text.TextUtils;

import app.res.IdIds;

import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress;

public class CommentSuggest extends SuggestPart {
    String comment;
    LimeBuildingAddress buildingAddress;
    LimeAddress address;
    boolean selected;

    public void setAddress(LimeAddress address){
        this.address = address;
    }

    public CommentSuggest(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setBuildingAddress(LimeBuildingAddress buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getTitle() {
        return getComment();
    }

    @Override
    public Integer getIcon(){
        return IdIds.addressIcon;
    }

    public LimeBuildingAddress getBuildingAddress() {
        return buildingAddress;
    }

    @Override
    public String getHint() {
        return "";
    }

    /**
     * Checks the buildingAddress field first, then the general address. A building gets the
     * city-prefixed format; other kinds show only their display first line. Returns null when
     * neither field is set.
     */
    @Override
    public String getSubtitle() {
        if (this.buildingAddress != null ) {
            return formatBuildingAddress(this.buildingAddress);
        }
        if (this.address!=null) {
            if (address instanceof LimeBuildingAddress) {
                return formatBuildingAddress((LimeBuildingAddress) address);
            }
            else {
                return address.getDisplay().getFirstLine();
            }
        }
        return null;
    }

    /**
     * With city "Springfield" and first line "Main St 5", this gives "Springfield, Main St 5". A
     * null or empty city name drops the prefix and its comma.
     */
    private String formatBuildingAddress(LimeBuildingAddress limeBuildingAddress) {
        String cityName = limeBuildingAddress.getAddressInfo().getCityName();
        return ((!TextUtils.isEmpty(cityName) ? cityName + ", " : "") + limeBuildingAddress.getDisplay().getFirstLine());
    }

    public boolean isSelected() {
        return selected;
    }
}
