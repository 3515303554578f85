package lime.taxi.key.lib.web;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The card gateway's answer to a card form. A non-empty acsUrl asks for 3-D Secure; regCardInfo
 * is then filled by the client, not read from the answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterCardSBRFResp {

    public String acsUrl;
    public String paReq;
    public String termUrl;
    public RegisterCard3dsInfo regCardInfo;
}
