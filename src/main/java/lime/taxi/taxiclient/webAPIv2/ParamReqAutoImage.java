/*
 * Requests the image for one autoid with the credential and a picture type, filled by Jackson
 * through the no-argument constructor and setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * pictureType 1 asks for the full picture, any other value for a thumbnail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAutoImage implements Serializable {

    private ParamReqAuthRec authrec;
    /**
     * Both numbers are boxed Integer, so each stays null until set, unlike an int that would
     * default to 0.
     */
    private Integer autoid;
    private Integer pictureType;

    public ParamReqAutoImage() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public Integer getAutoid() {
        return autoid;
    }

    public void setAutoid(Integer autoid) {
        this.autoid = autoid;
    }

    public Integer getPictureType() {
        return pictureType;
    }

    public void setPictureType(Integer pictureType) {
        this.pictureType = pictureType;
    }

    @Override
    public String toString() {
        return "ParamReqAutoImage{" +
                "authrec=" + authrec +
                ", autoid=" + autoid +
                ", pictureType=" + pictureType +
                '}';
    }
}
