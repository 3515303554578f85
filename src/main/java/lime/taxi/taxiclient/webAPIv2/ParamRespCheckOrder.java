/*
 * Collects an order check's results in one JSON-mapped bean: four lists, a flag, and a group of
 * predlagdogovor fields. Jackson creates it through the no-arg constructor and setters and skips
 * unknown keys, and ParamRespCreateOrder nests it whole.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an order check: a cost estimate for every tariff option, in-band errors, the
 * route (coords), free cars near the pickup, whether the order is a pre-order, and the contract the
 * user may pay with (predlagdogovor*; blocked when predlagdogovorblock).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCheckOrder implements Serializable {

    /**
     * Each list starts empty, so a reply that leaves a list out gives an empty list rather than
     * null; a JSON null still replaces it with null through the setter.
     */
    private List<ParamEstimCostInfoCheckOrder> estimCostList = new ArrayList<>();
    /**
     * Checking isEmpty on this list tells whether any errors were reported alongside the
     * estimates.
     */
    private List<ParamResponseErrorInfo> responseErrorInfoList = new ArrayList<>();
    /**
     * Points stay in the order the JSON array lists them, since the list keeps insertion order.
     */
    private List<ParamPoint> coords = new ArrayList<>();
    /**
     * Holds ParamAutoInfo entries; empty when none are returned.
     */
    private List<ParamAutoInfo> nearestAutos = new ArrayList<>();
    /**
     * The getter is getIspredvar rather than isIspredvar, and Jackson still maps it to the key
     * ispredvar; false when absent.
     */
    private boolean ispredvar;
    /**
     * Boxed Integer, so it stays null when the reply omits it, while predlagdogovorblock, a
     * primitive, reads false in the same case.
     */
    private Integer predlagdogovorid;
    private String predlagdogovorname;
    private String predlagdogovorcomment;
    private boolean predlagdogovorblock;

    public ParamRespCheckOrder() {
    }

    public List<ParamEstimCostInfoCheckOrder> getEstimCostList() {
        return estimCostList;
    }

    public void setEstimCostList(List<ParamEstimCostInfoCheckOrder> estimCostList) {
        this.estimCostList = estimCostList;
    }

    public List<ParamResponseErrorInfo> getResponseErrorInfoList() {
        return responseErrorInfoList;
    }

    public void setResponseErrorInfoList(List<ParamResponseErrorInfo> responseErrorInfoList) {
        this.responseErrorInfoList = responseErrorInfoList;
    }

    public List<ParamPoint> getCoords() {
        return coords;
    }

    public void setCoords(List<ParamPoint> coords) {
        this.coords = coords;
    }

    public List<ParamAutoInfo> getNearestAutos() {
        return nearestAutos;
    }

    public void setNearestAutos(List<ParamAutoInfo> nearestAutos) {
        this.nearestAutos = nearestAutos;
    }

    public boolean getIspredvar() {
        return ispredvar;
    }

    public void setIspredvar(boolean ispredvar) {
        this.ispredvar = ispredvar;
    }

    public Integer getPredlagdogovorid() {
        return predlagdogovorid;
    }

    public void setPredlagdogovorid(Integer predlagdogovorid) {
        this.predlagdogovorid = predlagdogovorid;
    }

    public String getPredlagdogovorname() {
        return predlagdogovorname;
    }

    public void setPredlagdogovorname(String predlagdogovorname) {
        this.predlagdogovorname = predlagdogovorname;
    }

    public String getPredlagdogovorcomment() {
        return predlagdogovorcomment;
    }

    public void setPredlagdogovorcomment(String predlagdogovorcomment) {
        this.predlagdogovorcomment = predlagdogovorcomment;
    }

    public boolean getPredlagdogovorblock() {
        return predlagdogovorblock;
    }

    public void setPredlagdogovorblock(boolean predlagdogovorblock) {
        this.predlagdogovorblock = predlagdogovorblock;
    }

    /**
     * Prints the lists through their own toString, so with empty lists the output reads
     * estimCostList=[], responseErrorInfoList=[] and so on.
     */
    @Override
    public String toString() {
        return "ParamRespCheckOrder{" +
                "estimCostList=" + estimCostList +
                ", responseErrorInfoList=" + responseErrorInfoList +
                ", coords=" + coords +
                ", nearestAutos=" + nearestAutos +
                ", ispredvar=" + ispredvar +
                ", predlagdogovorid=" + predlagdogovorid +
                ", predlagdogovorname='" + predlagdogovorname + '\'' +
                ", predlagdogovorcomment='" + predlagdogovorcomment + '\'' +
                ", predlagdogovorblock=" + predlagdogovorblock +
                '}';
    }
}
