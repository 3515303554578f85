/*
 * Pair of two nullable objects, used to hand a row its previous and next list items; equality and
 * hash code compare both slots.
 */
package lime.taxi.key.lib.ngui.adapter.other;

public class Touple<A, B> {
    private Object first;
    private Object second;

    public Touple(Object t1, Object t2) {
        first = t1;
        second = t2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Touple touple = (Touple) o;

        // A null slot equals only a null slot; otherwise the element's own equals decides.
        if (first != null ? !first.equals(touple.first) : touple.first != null) return false;
        return second != null ? second.equals(touple.second) : touple.second == null;
    }

    @Override
    public int hashCode() {
        // Combines both slots with the usual multiplier of 31; a null slot adds 0, so Touple(null,
        // null) hashes to 0.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }
}
