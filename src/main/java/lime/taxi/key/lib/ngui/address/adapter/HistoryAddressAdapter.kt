/*
 * Shows history records in a RecyclerView. Each row is a FrameLayout whose single child, a
 * ListItemAddressWidget, is rebuilt on every bind. A tap goes to clickItem through a debounced
 * listener. A long press builds a context menu whose choices are routed to clickMenu: delete for
 * favorited or NullAddress records, move and edit for the rest. setAddresses swaps in a whole
 * list. getAddresses hands out that same list, so callers who change it must trigger a refresh
 * themselves.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.text.TextUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import lime.taxi.key.lib.ngui.ListItemAddressWidget
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.suggest.OnClickHistoryAddressContextMenu
import lime.taxi.key.lib.ngui.suggest.OnClickHistoryAddressItem
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.StringIds
import res.ViewIds

class HistoryAddressAdapter(parent: IParentToHistotyAdapter,
                            clickMenu: OnClickHistoryAddressContextMenu,
                            clickItem: OnClickHistoryAddressItem) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var addresses: MutableList<HistoryAddressRec> = ArrayList()
    val parent: IParentToHistotyAdapter
    val clickMenu: OnClickHistoryAddressContextMenu
    val clickItem: OnClickHistoryAddressItem
    /**
     * Keeps the caller's list itself, not a copy, and then redraws every row.
     */
    fun setAddresses(list: MutableList<HistoryAddressRec>) {
        addresses = list
        notifyDataSetChanged()
    }

    fun getAddresses(): MutableList<HistoryAddressRec> {
        return addresses
    }

    fun getAddressAt(position: Int): HistoryAddressRec {
        return addresses[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout's root must be a FrameLayout, or this cast throws.
        val v = LayoutInflater.from(parent.context)
                .inflate(
                        LayoutIds.item_history_address,
                        parent,
                        false) as FrameLayout
        return HistoryAddrHolder(v)
    }

    override fun getItemCount(): Int {
        return addresses.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryAddrHolder) {
            val addr = getAddressAt(position)
            holder.bind(addr)
        }
    }

    inner class HistoryAddrHolder(private val container: ViewGroup) : RecyclerView.ViewHolder(container), View.OnCreateContextMenuListener {
        fun bind(addr: HistoryAddressRec) {
            // Holders are recycled, so the widget from the previous bind is removed before a new
            // one is added.
            container.removeAllViews()
            val item: ListItemAddressWidget
            val address = addr.address
            // NullAddress records and Lime addresses that shouldHideAddress flags are built with
            // obtain and no view to reuse; all others use create.
            item = if (address is NullAddress || address is LimeAddress && shouldHideAddress(address)) {
                ListItemAddressWidget
                        .obtain(container.context, addr.display, null)
            } else {
                ListItemAddressWidget.create(container.context, addr.display)
            }
            // Whichever builder ran, the row always shows the history icon.
            item.setIcon(ContextCompat.getDrawable(container.context, DrawableIds.ic_history))
            container.addView(item)
            // The listener is reattached on each bind so the tap reports the record currently
            // bound.
            container.setOnClickListenerWithDebounce {
                clickItem.onHistoryAddressClick(addr)
            }
        }

        private fun shouldHideAddress(addr: LimeAddress): Boolean {
            val type = addr.addressInfo.type
            // City-level addresses count as shown only when the host requires a city and the
            // address has no comment.
            val showCityAddresses = parent.isCityRequired() && TextUtils.isEmpty(addr.getComment())
            // Returns false for a "building" or "city" when showCityAddresses is false, and for a
            // "place" without detail or when showCityAddresses is false; every other case returns
            // true. For example, a "street" always gives true, and a "place" with detail while
            // showCityAddresses is true also gives true.
            return if (type.equals("building")
                    && !showCityAddresses ||
                    type.equals("place")
                    && (!addr.addressInfo.hasDetail
                            || !showCityAddresses) ||
                    type.equals("city")
                    && !showCityAddresses) {
                false
            } else {
                true
            }
        }

        override fun onCreateContextMenu(menu: ContextMenu, view: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
            // bindingAdapterPosition serves as this row's index into addresses.
            val rec = addresses[bindingAdapterPosition]
            // Favorited and NullAddress records are offered only deletion.
            val isSupportedAddress = rec.isFavorited || rec.address is NullAddress
            // If such a record is the last row, no menu items are added.
            if (isSupportedAddress && bindingAdapterPosition == addresses.size - 1) return
            if (isSupportedAddress) {
                menu.add(0, ViewIds.menu_history_delete, 0, container.resources.getString(StringIds.history_delete))
                        .setOnMenuItemClickListener { item -> onDeleteMenuItem(rec, item) }
            } else {
                // All other records get move and edit choices.
                menu.add(0, ViewIds.menu_history_move, 0, container.resources.getString(StringIds.history_move))
                        .setOnMenuItemClickListener { item -> onSwitchMenuItem(rec, item) }
                menu.add(0, ViewIds.menu_history_edit, 0, container.resources.getString(StringIds.history_edit))
                        .setOnMenuItemClickListener { item -> onClassifyMenuItem(rec, item) }
            }
        }

        private fun onClassifyMenuItem(rec: HistoryAddressRec,
                                       item: MenuItem): Boolean {
            clickMenu.onHistoryAddressEdit(rec)
            return true
        }

        private fun onSwitchMenuItem(rec: HistoryAddressRec,
                                     item: MenuItem): Boolean {
            clickMenu.onHistoryAddressMove(rec)
            return true
        }

        private fun onDeleteMenuItem(rec: HistoryAddressRec,
                                     item: MenuItem): Boolean {
            clickMenu.onHistoryAddressDelete(rec)
            return true
        }

        init {
            // Registers the holder once, at creation, as the context-menu source for its row
            // container.
            container.setOnCreateContextMenuListener(this)
        }
    }

    init {
        // Copies the constructor arguments into the public fields used by the holders.
        this.parent = parent
        this.clickMenu = clickMenu
        this.clickItem = clickItem
    }
}
