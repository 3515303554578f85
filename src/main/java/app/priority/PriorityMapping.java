/*
 * Keeps a two-way mapping between three Priority values and the integers 0, 1 and 2, built once in
 * the static initializer.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import com.google.android.datatransport.Priority;

/**
 * Maps {@link Priority} values to integers and back.
 */
public abstract class PriorityMapping {
    private static SparseArray<Priority> priorityByValue =
            new SparseArray<>();
    private static HashMap<Priority, Integer> valueByPriority =
            new HashMap<>();

    static {
        valueByPriority.put(
                Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // The reverse SparseArray is filled from the forward map, so the two cannot disagree.
        // HashMap iteration order is unspecified, but append still stores any out-of-order key in
        // its sorted place.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    public static int getValue(Priority priority) {
        Integer priorityValue = valueByPriority.get(priority);
        // A Priority missing from the map throws IllegalStateException rather than returning a
        // number.
        if (priorityValue == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value "
                            + priority);
        }
        return priorityValue;
    }

    public static Priority getPriority(int value) {
        Priority priority = priorityByValue.get(value);
        // Unknown values, such as 3, throw IllegalArgumentException.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
