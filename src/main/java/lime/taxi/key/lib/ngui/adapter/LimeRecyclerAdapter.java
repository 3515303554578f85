/*
 * RecyclerView adapter that shows a list of mixed item types by picking a view type for each item
 * from registered layouters. register adds a class-based layouter to the shared ViewHolderMatcher.
 * getItemViewType asks the matcher for an id, and onCreateViewHolder turns that id back into a
 * holder. onBindViewHolder hands the holder its item, a first-position flag and its neighbours.
 * setItems replaces the list, by default through a DiffUtil diff so only changed rows are
 * notified.
 */
package lime.taxi.key.lib.ngui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.adapter.other.Touple;
import lime.taxi.key.lib.ngui.adapter.other.ViewBindingLayouter;
import lime.taxi.key.lib.ngui.adapter.other.ViewHolder;
import lime.taxi.key.lib.ngui.adapter.other.ViewHolderMatcher;

public class LimeRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Raw, mixed-type list; each element must be accepted by some registered layouter, or
     * getItemViewType throws.
     */
    protected List items = new ArrayList();
    protected boolean useDiffUtil = true;
    private final ViewHolderMatcher viewHolderMatcher = new ViewHolderMatcher();
    private static boolean isAssignable(Class a, Object b){
        return a.isAssignableFrom(b.getClass());
    }

    @Override
    public int getItemViewType(int position) {

        Object item = getItems().get(position);

        return viewHolderMatcher.getViewType(item);
    }

    /**
     * For a three-item list, position 0 gets Touple(null, item 1) with first set to true, and
     * position 2 gets Touple(item 1, null).
     */
    public void bindItem(ViewHolder holder, int position) {
        Object first=null;
        if(position>0){
            first=getItems().get(position-1);
        }

        Object last=null;
        if(position<getItems().size()-1){
            last=getItems().get(position+1);
        }

        Touple touple = new Touple(first, last);

        holder.bind(getItems().get(position), position==0, touple);
    }

    public void setItems(List value) {
        if(useDiffUtil){
            // The diff is computed against the old list before the field is replaced, and the
            // field is set before dispatching, so the notify callbacks already see the new size
            // through getItemCount.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new BaseDiffUtilCallback(this.items, value));
            this.items = value;
            //noinspection unchecked
            result.dispatchUpdatesTo(this);
        }else{
            items = value;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Layouters are tried in registration order and match by assignability, so subclasses match
     * too: registering Address before NullAddress sends NullAddress items to the Address layouter.
     */
    public void register(Class fieldClass, ViewBindingLayouter.Creator creator, ViewBindingLayouter.CreatorBinding bindingFactory){
        ViewBindingLayouter layouter = new ViewBindingLayouter((it)->isAssignable(fieldClass, it), creator, bindingFactory);
        viewHolderMatcher.addLayouter(layouter);
    }

    public List getItems(){
        return items;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder_) {
        ViewHolder holder = ((ViewHolder) holder_);

        recycleHolder(holder);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderMatcher.createViewHolder(viewType, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        ViewHolder holder = (ViewHolder) holder_;

        bindItem(holder, position);
    }


    /**
     * Runs the base recycle step first, then lets the holder release whatever it bound.
     */
    public void recycleHolder(ViewHolder holder){
        super.onViewRecycled(holder);

        holder.onUnbind();
    }

}
