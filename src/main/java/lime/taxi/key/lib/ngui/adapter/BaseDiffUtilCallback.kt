package lime.taxi.key.lib.ngui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * A callback that compares two lists item by item using equality.
 */
open class BaseDiffUtilCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
) : DiffUtil.Callback() {
    /**
     * Returns whether two items represent the same object.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return True if the items are the same object.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity and contents both use equals. An item whose equals result changes is therefore
        // reported as a removal plus an insertion, never as an in-place change. A list holding
        // equal duplicates may match either of them.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Returns whether two items are content equals.
     *
     * @param oldItemPosition The position of the item in the old list.
     * @param newItemPosition The position of the item in the new list.
     * @return True if the contents of the items are equals.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Returns the size of the new list.
     *
     * @return The size of the new list.
     */
    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Returns the size of the old list.
     *
     * @return The size of the old list.
     */
    override fun getOldListSize(): Int {
        return oldList.size
    }

}
