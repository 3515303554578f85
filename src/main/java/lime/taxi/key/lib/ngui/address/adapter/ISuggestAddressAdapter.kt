/*
 * Provides the base for address-suggestion adapters. It holds the host IParentToSuggestAdapter and
 * leaves task scheduling, list content, progress display, selection and item binding to
 * subclasses.
 */
package lime.taxi.key.lib.ngui.address.adapter

import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import res.IntegerIds

abstract class ISuggestAddressAdapter(val parent: IParentToSuggestAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Read once from an integer resource when the companion is first used, so the
         * ClientApplication instance must exist by then. Only the companion itself can change the
         * value.
         */
        var maxSuggestions = ClientApplication.getInstance().resources.getInteger(IntegerIds.max_suggestions)
            private set

        /**
         * A shorter query starts no search.
         */
        val minQueryLength = 3
    }

    abstract fun scheduleTask(taskId: Int, task: Runnable)
    abstract fun hasItems(): Boolean

    abstract fun setShowProgress(value: Boolean)
    abstract fun setAddresses(list: List<IAddressListItem>)
    abstract fun onAddressSelected(addr: Address?)
    abstract fun showAddressText(value: String, addr: Address?)
    abstract fun bindLimeAddress(addr: LimeAddress?, isFrom: Boolean)
    abstract fun bindItem(r: IAddressListItem?, address: Address?)
}
