/*
 * Holds the address-base idx and the user's comment shared by the building, city and place address
 * kinds, each of which adds only its type string through getType. Equality, hashing and toString
 * are defined here, so they serve all three kinds.
 */
package lime.taxi.taxiclient.webAPIv2;

import java.util.Objects;

/**
 * An address of the service's own address base: its idx there and the user's comment.
 */
public abstract class SerializedLimeAddress extends SerializedAddress {

    private int idx;
    private String comment;

    public SerializedLimeAddress() {
    }

    public SerializedLimeAddress(int idx, String comment) {
        this.idx = idx;
        this.comment = comment;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof: a building and a city with the same idx and comment are
        // not equal.
        if (o == null || getClass() != o.getClass()) return false;
        SerializedLimeAddress that = (SerializedLimeAddress) o;
        return idx == that.idx && Objects.equals(comment, that.comment);
    }

    @Override
    public int hashCode() {
        // getType is hashed with the fields, and equal objects share a class whose getType returns
        // one constant, so equal objects still hash alike.
        return Objects.hash(getType(), idx, comment);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{idx=" + idx + ", comment='" + comment + "'}";
    }
}
