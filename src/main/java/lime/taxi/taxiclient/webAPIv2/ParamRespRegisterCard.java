package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * url is the card form page; ext, when not empty, asks for the app's own form instead and names
 * the gateway ("path") and the gateway order ("morder").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespRegisterCard implements Serializable {

    public ParamRespSucces result;
    public String url;
    public Map<String, String> ext;

    public ParamRespRegisterCard() {
    }

    @Override
    public String toString() {
        return "ParamRespRegisterCard{" +
                "result=" + result +
                ", url='" + url + '\'' +
                ", ext=" + ext +
                '}';
    }
}
