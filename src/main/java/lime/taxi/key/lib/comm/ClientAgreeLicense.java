/*
 * Holds an accepted user agreement version and a flag for whether it was sent to the server.
 * Settings stores it as JSON under "clientAgreedLicense". UpdatePrefsTask stores one with the flag
 * set to true once the server accepts the version.
 */
package lime.taxi.key.lib.comm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The user agreement version the user accepted, and whether that was sent to the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientAgreeLicense implements Serializable {

    private boolean sendingToServ;
    private int agreementVer;

    /**
     * Jackson needs this no-argument constructor to read the value back. Until then the fields are
     * false and 0.
     */
    public ClientAgreeLicense() {
    }

    public ClientAgreeLicense(boolean sendingToServ, int agreementVer) {
        this.sendingToServ = sendingToServ;
        this.agreementVer = agreementVer;
    }

    public boolean getSendingToServ() {
        return sendingToServ;
    }

    public void setSendingToServ(boolean sendingToServ) {
        this.sendingToServ = sendingToServ;
    }

    public int getAgreementVer() {
        return agreementVer;
    }

    public void setAgreementVer(int agreementVer) {
        this.agreementVer = agreementVer;
    }

    @Override
    public String toString() {
        return "ClientAgreeLicense{sendingToServ=" + sendingToServ + ", agreementVer=" + agreementVer + '}';
    }
}
