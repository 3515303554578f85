/*
 * Maps each rating to its ParamRateLevel; Jackson turns the JSON object's string keys into Integer
 * keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the rating dialog offers for each rating (1 to 5).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRateConfig implements Serializable {

    private Map<Integer, ParamRateLevel> levels = new HashMap<>();

    public ParamRateConfig() {
    }

    public Map<Integer, ParamRateLevel> getLevels() {
        return levels;
    }

    public void setLevels(Map<Integer, ParamRateLevel> levels) {
        this.levels = levels;
    }

    public ParamRateLevel getRateLevel(int rating) {
        // The int is boxed for the lookup, so a rating with no entry, such as 0 or 6, returns
        // null. The map starts empty, so this also holds when the JSON has no levels.
        return levels.get(rating);
    }

    @Override
    public String toString() {
        return "ParamRateConfig{" +
                "levels=" + levels +
                '}';
    }
}
