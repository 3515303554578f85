/*
 * Base row holder that binds one item at a time. bind runs onPreBind, skips the rest when the same
 * item is bound again, and otherwise calls onUnbind, onPositionChanged and onBind in that order.
 * It then records the item for the next comparison.
 */
package lime.taxi.key.lib.ngui.adapter.other;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {
    protected Object item;
    protected ViewGroup parent;
    private boolean checkDuplicates = true;
    private boolean first = false;

    public ViewBinding binding=null;
    private Touple payload;

    /**
     * Views created without a parent have no layout params; these defaults give them parent width
     * and content height.
     */
    private static View ensureLayoutParams(View v){
        if (v.getLayoutParams()==null){
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
        }
        return v;
    }


    public ViewHolder(View v,ViewGroup parent){
        super(ensureLayoutParams(v));

        this.parent = parent;
    }

    protected void onPreBind(Object data){

    }

    protected void onBind(T data){

    }

    private void bindData(Object data, boolean first, Touple payload){
        this.payload = payload;
        this.first = first;
        onPositionChanged(first);


        onBind((T) data);
    }

    public void onUnbind(){

    }

    protected void onPositionChanged(boolean first){

    }

    public ViewHolder setCheckDuplicates(boolean value){
        this.checkDuplicates = value;
        return this;
    }

    /**
     * data must be non-null because equals is called on it. When checkDuplicates is on and data
     * equals the current item, binding stops after onPreBind, so the first flag and neighbour pair
     * are not updated either.
     */
    public final void bind(Object data, boolean first, Touple payload){
        onPreBind(data);

        if (checkDuplicates && data.equals(this.item))
            return;

        onUnbind();
        bindData(data, first, payload);

        // Recorded only after binding, so the next bind compares against what the row now shows.
        item=data;
    }
}
