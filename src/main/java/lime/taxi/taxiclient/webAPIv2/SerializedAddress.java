package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * An order or history address in the form it is sent and stored. The JSON property "type" (the
 * value of getType()) names the subclass, so reading a SerializedAddress back gives the subclass
 * it was written from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = SerializedLimeBuildingAddress.class, name = SerializedLimeBuildingAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimePlaceAddress.class, name = SerializedLimePlaceAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedLimeCityAddress.class, name = SerializedLimeCityAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedYandexAddress.class, name = SerializedYandexAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedGoogleAddress.class, name = SerializedGoogleAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedMapAddress.class, name = SerializedMapAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedCustomAddress.class, name = SerializedCustomAddress.TYPE),
        @JsonSubTypes.Type(value = SerializedEmptyAddress.class, name = SerializedEmptyAddress.TYPE)})
public abstract class SerializedAddress implements Serializable {

    /**
     * For the service's own addresses this is the address base's type ("building", "place",
     * "city").
     */
    public abstract String getType();
}
