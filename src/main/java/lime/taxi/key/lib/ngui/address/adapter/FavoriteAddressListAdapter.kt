/*
 * Backs a ListView with a mutable list of HistoryAddressRec that callers fill directly. Each row
 * is a ListItemWidget built from the record's display data. A click passes the record's address
 * and the row widget to actionClick.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import lime.taxi.key.lib.ngui.ListItemWidget
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.NullAddress

class FavoriteAddressListAdapter(private val context: Context,
                                 private val actionClick: Function2<Address, ListItemWidget, Unit>) : BaseAdapter() {
    val items: MutableList<HistoryAddressRec> = ArrayList()

    override fun getItem(position: Int): HistoryAddressRec {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        // The row position doubles as the id, so ids are not stable when items change.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        val listItem: ListItemWidget
        // Only NullAddress rows hand convertView to bindOrCreate; every other row gets a newly
        // created widget.
        listItem = if (item.address is NullAddress) {
            ListItemWidget.bindOrCreate(context, item.display, convertView)
        } else {
            ListItemWidget.create(context, item.display)
        }
        // The listener is set on every getView call, so it always refers to the record at this
        // position.
        listItem.setOnClickListener { handleActionClick(item, listItem, it) }
        return listItem
    }

    private fun handleActionClick(item: HistoryAddressRec,
                                  listItem: ListItemWidget,
                                  view: View) {
        actionClick.invoke(item.address, listItem)
    }
}
