/*
 * Carries one extra, read by Jackson through the no-argument constructor and the setters or built
 * with the four-argument constructor. Instances compare by value over all four fields.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * An extra that can be ordered with a tariff option, and its cost.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamFeatureInfo implements Serializable {

    private int idx;
    private String name;
    private String comment;
    private BigDecimal cost;

    public ParamFeatureInfo() {
    }

    public ParamFeatureInfo(int idx, String name, String comment, BigDecimal cost) {
        this.idx = idx;
        this.name = name;
        this.comment = comment;
        this.cost = cost;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ParamFeatureInfo that = (ParamFeatureInfo) o;
        // cost goes through BigDecimal.equals, which also compares scale, so a cost of 100 and one
        // of 100.00 make two features unequal even when idx, name and comment match.
        return idx == that.idx
                && Objects.equals(name, that.name)
                && Objects.equals(comment, that.comment)
                && Objects.equals(cost, that.cost);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares. BigDecimal.hashCode also depends on
        // scale, so the two costs above hash apart as well, which keeps hashCode in line with
        // equals.
        return Objects.hash(idx, name, comment, cost);
    }

    @Override
    public String toString() {
        return "ParamFeatureInfo{" +
                "idx=" + idx +
                ", name='" + name + '\'' +
                ", comment='" + comment + '\'' +
                ", cost=" + cost +
                '}';
    }
}
