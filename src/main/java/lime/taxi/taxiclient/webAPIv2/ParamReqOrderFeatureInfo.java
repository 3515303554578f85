/*
 * Marks one feature, by idx, as selected or not. equals and hashCode use both fields, which lets
 * lists of these inside ParamReqOrder compare by value.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderFeatureInfo implements Serializable {

    private int idx;
    private boolean selected;

    public ParamReqOrderFeatureInfo() {
    }

    /**
     * Both arguments are stored as given, with no range check on idx.
     */
    public ParamReqOrderFeatureInfo(int idx, boolean selected) {
        this.idx = idx;
        this.selected = selected;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass never equals this type.
        if (o == null || getClass() != o.getClass()) return false;
        ParamReqOrderFeatureInfo that = (ParamReqOrderFeatureInfo) o;
        return idx == that.idx
                && selected == that.selected;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; for example, (3, true) and (3, false) are unequal
        // and normally hash differently.
        return Objects.hash(idx, selected);
    }

    @Override
    public String toString() {
        return "ParamReqOrderFeatureInfo{" +
                "idx=" + idx +
                ", selected=" + selected +
                '}';
    }
}
