package lime.taxi.taxiclient.webAPIv2.err;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An error the server reports to the client: the body of an HTTP 420 answer. The JSON property
 * "error" names the class, so the subclass thrown on the server is the one read back.
 */
@JsonIgnoreProperties(value = {"stackTrace", "cause", "suppressed", "localizedMessage"}, ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.SIMPLE_NAME, include = JsonTypeInfo.As.PROPERTY, property = "error")
@JsonSubTypes({@JsonSubTypes.Type(PublicException.class), @JsonSubTypes.Type(NeedReloginError.class)})
public class PublicException extends Exception {

    public PublicException() {
    }

    public PublicException(String message) {
        super(message);
    }
}
