/*
 * Holds one address as text, a map point and a SerializedAddress. Jackson reads it from JSON
 * through the no-argument constructor and the setters, skipping unknown fields, and code builds it
 * with the three-argument constructor.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamAddressInfo implements Serializable {

    private String address;
    private ParamPoint coord;
    private SerializedAddress serAddress;

    public ParamAddressInfo() {
    }

    /**
     * Stores the arguments as given, with no copies and no null checks, so a ParamPoint passed
     * here stays shared with the caller.
     */
    public ParamAddressInfo(String address, ParamPoint coord, SerializedAddress serAddress) {
        this.address = address;
        this.coord = coord;
        this.serAddress = serAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ParamPoint getCoord() {
        return coord;
    }

    public void setCoord(ParamPoint coord) {
        this.coord = coord;
    }

    public SerializedAddress getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(SerializedAddress serAddress) {
        this.serAddress = serAddress;
    }

    @Override
    public String toString() {
        return "ParamAddressInfo{" +
                "address='" + address + '\'' +
                ", coord=" + coord +
                ", serAddress=" + serAddress +
                '}';
    }
}
