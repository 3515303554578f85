/*
 * Wraps a list of ParamDistrictInfo records under the key districtList, in a JSON-mapped bean that
 * skips unknown keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespDistricts implements Serializable {

    /**
     * Empty by default, so an absent key yields zero districts, not null; the getter returns this
     * list itself.
     */
    private List<ParamDistrictInfo> districtList = new ArrayList<>();

    public ParamRespDistricts() {
    }

    public List<ParamDistrictInfo> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<ParamDistrictInfo> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return "ParamRespDistricts{" +
                "districtList=" + districtList +
                '}';
    }
}
