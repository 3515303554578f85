/*
 * Generic linear search with its callback and result types; find walks the list once and stops at
 * the first match.
 */
package lime.taxi.key.lib.ngui.adapter.other;

import java.util.List;

public abstract class Utils {

    public static interface ApplySearchResult<T> {
        void onResult(SearchResult result);
    }

    public static interface Matcher<T> {
        boolean matches(T value);

    }

    public static class SearchResult<T> {
        private final int index;
        private final T item;

        public SearchResult(int index, T item) {
            this.index = index;
            this.item = item;
        }

        public T getItem() {
            return item;
        }
    }

    /**
     * Returns the index and item of the first element the matcher accepts, or (-1, null) when none
     * does or the list is empty; onFound may be null and runs only on a match.
     */
    public static <T> SearchResult<T> find(List<T> list, Matcher<T> searchFor, Utils.ApplySearchResult onFound) {

        SearchResult result = new SearchResult<T>(-1, null);
        // index stays one behind the element being tested, so index + 1 is that element's
        // position: a match on the third element gives 2.
        int index = -1;
        boolean foundSomething = false;
        for (T v : list) {
            if (searchFor.matches(v)) {
                foundSomething = true;
                result = new SearchResult(index + 1, v);
                break;
            }

            index++;
        }

        if (foundSomething && onFound != null)
            onFound.onResult(result);

        return result;
    }
}
