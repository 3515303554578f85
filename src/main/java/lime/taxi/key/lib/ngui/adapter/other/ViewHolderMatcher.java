/*
 * Maps layouters to integer view types and back. addLayouter gives each new layouter an id and
 * keeps it in an ordered list. getViewType returns the id of the first layouter that accepts an
 * item, and createViewHolder finds the layouter holding an id so it can build the holder. Both ids
 * and order come from registration.
 */
package lime.taxi.key.lib.ngui.adapter.other;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ViewHolderMatcher<T> {
    private ArrayList<FieldLayouter> layouters = new ArrayList<>();

    private int nextId = 0;
    private HashMap<FieldLayouter, Integer> idByLayouter = new HashMap<>();

    /**
     * nextId is pre-incremented from 0, so the first layouter gets 1 and -1 stays free to mean
     * none; a layouter already present keeps its id.
     */
    private void registerLayouter(FieldLayouter layouter) {
        Set<FieldLayouter> keys = idByLayouter.keySet();
        if (!keys.contains(layouter))
            idByLayouter.put(layouter, ++nextId);
    }

    private int getId(FieldLayouter layouter) {
        Integer id = idByLayouter.get(layouter);
        return id != null ? id : -1;
    }

    private boolean hasId(int id, FieldLayouter layouter) {
        Integer id2 = idByLayouter.get(layouter);

        return Integer.valueOf(id).equals(id2);
    }

    /**
     * Returns null for -1 or for an id no layouter holds.
     */
    public ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        if (viewType == -1)
            return null;

        Utils.SearchResult<FieldLayouter> result = Utils.find(layouters, layouter -> hasId(viewType, layouter), null);
        FieldLayouter layouter = result.getItem();

        if (layouter != null) {
            return layouter.createViewHolder(parent);
        }
        return null;
    }

    public ViewHolderMatcher addLayouter(FieldLayouter layouter) {
        registerLayouter(layouter);
        if (!layouters.contains(layouter))
            layouters.add(layouter);

        return this;
    }

    public int getViewType(Object item) {

        for (int i = 0; i < layouters.size(); i++) {
            FieldLayouter layouter = layouters.get(i);
            if (layouter.matches(item)) {
                return getId(layouter);
            }
        }

        // Every item must match; when no layouter accepts it, this exception surfaces from
        // getItemViewType.
        throw new RuntimeException("cant pick holder for "+item.toString());
    }
}
