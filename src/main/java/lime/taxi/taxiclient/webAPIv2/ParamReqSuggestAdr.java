/*
 * Carries an authrec, a template string, two optional id filters and a result limit as a
 * JSON-mapped bean; Jackson fills it through the no-arg constructor and setters and skips unknown
 * keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqSuggestAdr implements Serializable {

    private ParamReqAuthRec authrec;
    private String template;
    /**
     * Boxed Integer, so an absent filter stays null and is told apart from an id of 0;
     * filtercityid below works the same way.
     */
    private Integer filterulicaid;
    private Integer filtercityid;
    /**
     * Primitive int, so a body without limit reads as 0; for example {"template":"x"} gives limit
     * 0 with both filters null.
     */
    private int limit;

    public ParamReqSuggestAdr() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public Integer getFilterulicaid() {
        return filterulicaid;
    }

    public void setFilterulicaid(Integer filterulicaid) {
        this.filterulicaid = filterulicaid;
    }

    public Integer getFiltercityid() {
        return filtercityid;
    }

    public void setFiltercityid(Integer filtercityid) {
        this.filtercityid = filtercityid;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "ParamReqSuggestAdr{" +
                "authrec=" + authrec +
                ", template='" + template + '\'' +
                ", filterulicaid=" + filterulicaid +
                ", filtercityid=" + filtercityid +
                ", limit=" + limit +
                '}';
    }
}
