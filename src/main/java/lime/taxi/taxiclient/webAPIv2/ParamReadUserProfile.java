/*
 * Holds a user profile as read back: a name, an email address and whether that email still awaits
 * confirmation. Jackson fills it through the no-argument constructor and setters and skips unknown
 * JSON properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReadUserProfile implements Serializable {

    private String userName;
    private String email;
    /**
     * Primitive, so it reads false whenever the JSON leaves it out.
     */
    private boolean needEmailConfirm;

    public ParamReadUserProfile() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Jackson derives the property name needEmailConfirm from this is-prefixed getter.
     */
    public boolean isNeedEmailConfirm() {
        return needEmailConfirm;
    }

    public void setNeedEmailConfirm(boolean needEmailConfirm) {
        this.needEmailConfirm = needEmailConfirm;
    }

    @Override
    public String toString() {
        return "ParamReadUserProfile{" +
                "userName='" + userName + '\'' +
                ", email='" + email + '\'' +
                ", needEmailConfirm=" + needEmailConfirm +
                '}';
    }
}
