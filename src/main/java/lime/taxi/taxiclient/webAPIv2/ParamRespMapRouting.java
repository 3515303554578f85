/*
 * Carries a route as a list of Segment objects, each holding one encoded geometry string, nested
 * in a JSON-mapped bean that skips unknown keys at both levels.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespMapRouting implements Serializable {

    /**
     * Empty by default, so a reply without segments yields no legs; order follows the JSON array.
     */
    private List<ParamRespMapRouting.Segment> segments = new ArrayList<>();

    public ParamRespMapRouting() {
    }

    public List<ParamRespMapRouting.Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<ParamRespMapRouting.Segment> segments) {
        this.segments = segments;
    }

    /**
     * A leg of the route; geometry is an encoded polyline of precision 5.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Segment implements Serializable {

        private String geometry;

        /**
         * Segment is static nested, so Jackson can create one through this constructor without an
         * enclosing ParamRespMapRouting.
         */
        public Segment() {
        }

        public Segment(String geometry) {
            this.geometry = geometry;
        }

        public String getGeometry() {
            return geometry;
        }

        public void setGeometry(String geometry) {
            this.geometry = geometry;
        }

        @Override
        public String toString() {
            // Builds the text in one string rather than the chained form used elsewhere; output
            // looks like Segment{geometry='abc'}.
            return "Segment{geometry='" + geometry + "'}";
        }
    }

    @Override
    public String toString() {
        return "ParamRespMapRouting{" +
                "segments=" + segments +
                '}';
    }
}
