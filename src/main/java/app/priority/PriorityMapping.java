package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Settings2;

/**
 * Maps {@link Settings2} values to integers and back.
 */
public abstract class PriorityMapping {
    /**
     * Keys are the integers 0, 1 and 2; only these resolve back to a priority.
     */
    private static SparseArray<Settings2> priorityByValue =
            new SparseArray<>();
    private static HashMap<Settings2, Integer> valueByPriority =
            new HashMap<>();

    static {
        valueByPriority.put(
                Settings2.DEFAULT, 0);
        valueByPriority.put(Settings2.VERY_LOW, 1);
        valueByPriority.put(Settings2.HIGHEST, 2);

        // The reverse table is built from the forward one, so each integer maps back to exactly
        // the priority that produced it.
        for (Settings2 priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    /**
     * Throws for any priority absent from the table, including null, instead of returning a
     * default.
     */
    public static int getValue(Settings2 priority) {
        Integer priorityValue = valueByPriority.get(priority);
        if (priorityValue == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value "
                            + priority);
        }
        return priorityValue;
    }

    public static Settings2 getPriority(int value) {
        Settings2 priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
