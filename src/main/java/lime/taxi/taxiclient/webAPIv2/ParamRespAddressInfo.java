/*
 * Describes one address entry as a flat JSON-mapped bean: an idx and type, two display lines plus
 * an extra line, coordinates, city, ulica, house and place parts with their ids, an icon file
 * name, a building id and a hasDetail flag. Jackson fills it through the no-arg constructor and
 * setters and skips unknown keys, and toString prints the fields on one line for logs.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An address of the service's own address base; type is "city", "street", "building", "place" or
 * a detail of a building or place.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddressInfo implements Serializable {

    /**
     * Primitive int, so an entry without idx reads as 0; ParamReqShortAddressInfo and
     * ParamReqSuggestAdrDetail carry the same idx and type pair.
     */
    private int idx;
    private String type;
    private String firstLine;
    private String secondLine;
    /**
     * A text line kept apart from secondLine, with its own getter and setter, mapped to the JSON
     * key secondLineOrgs.
     */
    private String secondLineOrgs;
    /**
     * A single ParamPoint, null when the JSON omits coords.
     */
    private ParamPoint coords;
    private String cityName;
    /**
     * Boxed, like ulicaId, so a missing id stays null and differs from an id of 0; buildingId
     * below is a primitive and reads as 0 instead.
     */
    private Integer cityId;
    private String ulicaName;
    private Integer ulicaId;
    private String houseNumber;
    private String placeName;
    private String iconFileName;
    private int buildingId;
    /**
     * Defaults to false when absent; the getter is named getHasDetail, and Jackson exposes it
     * under the key hasDetail.
     */
    private boolean hasDetail;

    public ParamRespAddressInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public void setSecondLine(String secondLine) {
        this.secondLine = secondLine;
    }

    public String getSecondLineOrgs() {
        return secondLineOrgs;
    }

    public void setSecondLineOrgs(String secondLineOrgs) {
        this.secondLineOrgs = secondLineOrgs;
    }

    public ParamPoint getCoords() {
        return coords;
    }

    public void setCoords(ParamPoint coords) {
        this.coords = coords;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getUlicaName() {
        return ulicaName;
    }

    public void setUlicaName(String ulicaName) {
        this.ulicaName = ulicaName;
    }

    public Integer getUlicaId() {
        return ulicaId;
    }

    public void setUlicaId(Integer ulicaId) {
        this.ulicaId = ulicaId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public boolean getHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    /**
     * Quotes string fields in single quotes and prints null ones as the word null, so an address
     * without a place shows placeName='null'.
     */
    @Override
    public String toString() {
        return "ParamRespAddressInfo{" +
                "idx=" + idx +
                ", type='" + type + '\'' +
                ", firstLine='" + firstLine + '\'' +
                ", secondLine='" + secondLine + '\'' +
                ", coords=" + coords +
                ", cityName='" + cityName + '\'' +
                ", cityId=" + cityId +
                ", ulicaName='" + ulicaName + '\'' +
                ", ulicaId=" + ulicaId +
                ", houseNumber='" + houseNumber + '\'' +
                ", placeName='" + placeName + '\'' +
                ", iconFileName='" + iconFileName + '\'' +
                ", buildingId=" + buildingId +
                ", hasDetail=" + hasDetail +
                '}';
    }
}
