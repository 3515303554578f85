/*
 * Holds one feedback theme, a title and a hint, read by Jackson through the no-argument
 * constructor and the setters or built with the two-argument constructor.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamFeedbackTheme implements Serializable {

    private String title;
    private String hint;

    public ParamFeedbackTheme() {
    }

    /**
     * Takes title first and hint second; both are plain Strings, so swapped arguments still
     * compile.
     */
    public ParamFeedbackTheme(String title, String hint) {
        this.title = title;
        this.hint = hint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        return "ParamFeedbackTheme{" +
                "title='" + title + '\'' +
                ", hint='" + hint + '\'' +
                '}';
    }
}
