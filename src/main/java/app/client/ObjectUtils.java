/*
 * Provides null-aware equality, a builder that renders an object as SimpleName{name=value, ...},
 * and a hash over several values through Arrays.hashCode.
 */
package app.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ObjectUtils {

    /**
     * Returns true for the same reference, including two nulls, and otherwise uses
     * one.equals(other). For example, equal(null, "a") is false, and equal("a", null) depends on
     * "a".equals(null).
     */
    public static boolean equal(Object one, Object other) {

        boolean ans = true;

        if (one != other) {
            if (one != null) {
                if (! one.equals(other)) {
                    return false;
                }
            } else {
                ans = false;
            }
        }

        return ans;
    }

    public static final class ToStringHelper {

        private final Object target;
        /**
         * Each entry is already formatted as name=value, in the order add was called; duplicate
         * names are kept.
         */
        private final List entries;

        ToStringHelper(Object target) {

            Preconditions.checkNotNull(target);
            this.target = target;
            this.entries = new ArrayList();
        }

        public ToStringHelper add(String name, Object value) {

            Preconditions.checkNotNull(name);

            // String.valueOf makes a null value appear as null instead of throwing.
            String str = String.valueOf(value);
            int valueLen = str.length();

            int nameLen = name.length();

            StringBuilder sb = new StringBuilder(nameLen + 1 + valueLen);
            sb.append(name);
            sb.append("=");
            sb.append(str);

            entries.add(sb.toString());

            return this;
        }

        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder(100);

            sb.append(target.getClass().getSimpleName());
            sb.append('{');

            int size = entries.size();

            for (int i = 0; i < size; i++) {

                sb.append((String) entries.get(i));

                // A separator is added only between entries, so two entries give Foo{a=1, b=2} and
                // none gives Foo{}.
                if (i < size - 1) {
                    sb.append(", ");
                }
            }

            sb.append('}');

            return sb.toString();
        }
    }

    public static ToStringHelper toStringHelper(Object target) {
        return new ToStringHelper(target);
    }

    /**
     * Delegates to Arrays.hashCode on the varargs array, so hash() with no arguments returns 1 and
     * the result depends on argument order.
     */
    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
