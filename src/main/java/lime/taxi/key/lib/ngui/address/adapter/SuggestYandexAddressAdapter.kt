/*
 * Drives a RecyclerView of address suggestions and turns taps into follow-up searches posted
 * through the parent. Typed text is debounced and sent as a district search. A tapped street only
 * extends the query, while other tapped suggestions start a street search whose first exact house,
 * airport or railway hit is shown or taken to the details step. The details step posts a
 * suggestions task, whose items are listed with a manual-entry item appended. Results come back
 * through scheduleTask, where task ids are matched against the two pending ids so stale district
 * results are dropped and suggestion requests wait while a street search runs.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.registration.DistrictSearchTask
import app.registration.StreetSearchTask
import app.registration.SuggestionsTask
import app.res.AttrIds2
import app.res.IdIds
import app.res.StringIds
import app.session.TaxiSessionManager

import lime.taxi.key.lib.ngui.ListItemAddressWidget
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.YandexAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex
import lime.taxi.key.lib.ngui.address.suggest.ManualSuggest
import lime.taxi.key.lib.ngui.suggest.StateSuggest
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class SuggestYandexAddressAdapter(parent: IParentToSuggestAdapter) : ISuggestAddressAdapter(parent) {

    /**
     * Id of the latest district search; district results carrying any other id are ignored.
     */
    private var pendingSuggestTaskId: Int? = null
    /**
     * Set while a street search runs and cleared when its result arrives; while set, debounced
     * text triggers no district search.
     */
    private var pendingDetailTaskId: Int? = null
    /**
     * Title a house result must carry to count as a match in the street search handler.
     */
    private val exactMatchType = "exact"
    private val debounceDelay = 500L
    
    private val appState: TaxiSessionManager = TaxiSessionManager.getInstance()
    private val addressProvider: AddressProvider = appState.settings.addressProvider
    /**
     * Only the debounced suggestion request is posted here, so clearing all callbacks cancels the
     * previous one.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var suggestItems: List<IAddressListItem> = ArrayList()
    
    private fun getItemAt(index: Int): IAddressListItem = suggestItems[index]
    
    private fun requestSuggestions(query: String) {
        parent.setVisibility(View.VISIBLE)
        pendingSuggestTaskId = parent.postTask(DistrictSearchTask(query))
    }
    
    private fun updateItems(newItems: List<IAddressListItem>) {
        suggestItems = newItems
        notifyDataSetChanged()
    }
    
    // Runs after the input pause; skipped while a search by the chosen suggestion is pending
    private fun requestSuggestIfNeeded(adapter: SuggestYandexAddressAdapter, s: String) {
        // A request that fires after the field lost focus sends nothing.
        if (!adapter.parent.hasFocus()) return

        if (adapter.pendingDetailTaskId == null) {
            adapter.requestSuggestions(s)
        }
    }

    /**
     * Works on a copy, so the caller's list is untouched; the manual-entry item is always last.
     */
    private fun appendManualSuggest(detailList: List<IAddressListItem>) {
        val full = ArrayList<IAddressListItem>(detailList)
        full.add(ManualSuggest())
        updateItems(full)
    }
    
    /**
     * Shared by the tap, selection and street-search paths: stores the address, switches to
     * ADDRESS_DETAILS and posts a SuggestionsTask whose result scheduleTask lists.
     */
    private fun selectAddress(adr: Address) {
        addressProvider.address = adr
        parent.setVisibility(View.VISIBLE)
        parent.setViewState(StateSuggest.ADDRESS_DETAILS)
        parent.postTask(SuggestionsTask(adr, false))
    }

    override fun hasItems(): Boolean = false
    
    override fun getItemCount(): Int = suggestItems.size
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val f = LayoutInflater.from(parent.context).inflate(AttrIds2.item_suggest_address, parent, false) as FrameLayout
        return SuggestAddrHolder(f)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestAddrHolder) {
            holder.bind(getItemAt(position))
        }
    }
    
    override fun showAddressText(s: String, point: Address?) {
        // Short text is ignored entirely, leaving any earlier pending request in place.
        if (s.length < ISuggestAddressAdapter.minQueryLength) return

        // Example: if two texts arrive 300 ms apart, the first runnable is removed here, so only
        // the second query is requested, 500 ms after it arrived.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({ requestSuggestIfNeeded(this, s) }, debounceDelay)
    }
    
    override fun bindItem(r: IAddressListItem?, point: Address?) {
        // A given point wins over the list item: its display lines are joined and trimmed, e.g.
        // "Main St 5" and "" give "Main St 5", which becomes the search text before the details
        // step.
        if (point != null) {
            addressProvider.address = point
            val s = (addressProvider.address.display.firstLine + " " + 
                     addressProvider.address.display.secondLine).trim()
            parent.startSearch(s)
            selectAddress(addressProvider.address)
        } else {
            when (r) {
                is CommentSuggest -> {
                    addressProvider.updateAddressComment(r.comment)
                    parent.showAddress(addressProvider.address, true)
                }
                is ManualSuggest -> {
                    parent.hideSuggestions()
                }
                else -> {
                    // Any item that is neither a comment nor a manual entry is treated as a Yandex
                    // suggestion.
                    val yandex = r as CustomSuggestYandex
                    val s = yandex.fullAddress
                    // Example: primaryText "Main St" and title "Springfield" give the query "Main
                    // St, Springfield, ", left for the user to extend without a search.
                    if (yandex.type == "street") {
                        parent.setQuery("$s, ", false)
                    } else {
                        parent.startSearch(s)
                        parent.setVisibility(View.VISIBLE)
                        // Storing the id blocks debounced district searches until this result
                        // arrives.
                        pendingDetailTaskId = parent.postTask(StreetSearchTask(s))
                    }
                }
            }
        }
    }
    
    override fun onAddressSelected(addr: Address?) {
        if (addr != null) {
            // Map picks are stored and close the list; Yandex addresses that need a city and lack
            // a comment go to the details step; anything else is shown directly.
            if (addr is MapAddress) {
                addressProvider.address = addr
                parent.hideSuggestions()
            } else if (addr is YandexAddress && 
                      parent.isCityRequired() && 
                      TextUtils.isEmpty(addr.comment)) {
                selectAddress(addr)
            } else {
                parent.showAddress(addr)
            }
        }
    }
    
    override fun setAddresses(items: List<IAddressListItem>) {
        updateItems(items)
    }
    
    override fun setShowProgress(showProgress: Boolean) {
    }
    
    override fun scheduleTask(taskId: Int, task: Runnable) {
        when (task) {
            is DistrictSearchTask -> {
                // Applied only for the latest request; a null result keeps the current list.
                if (pendingSuggestTaskId != null && taskId == pendingSuggestTaskId!!) {
                    parent.setVisibility(View.GONE)
                    val result = task.result
                    if (result != null) {
                        updateItems(result)
                    }
                }
            }
            is StreetSearchTask -> {
                parent.setVisibility(View.GONE)
                pendingDetailTaskId = null
                val adr = task.result
                if (adr != null && adr.size > 0) {
                    // The first result of a matching kind wins and ends the method; a house counts
                    // only with the exact title.
                    for (addr in adr) {
                        if ((addr.kind == "house" && addr.getTitle() != null && addr.getTitle() == exactMatchType ||
                             addr.kind == "airport" ||
                             addr.kind == "railway" ||
                             addr.kind == "railway station")) {
                            // Parsed as (invalid and city required) or search active; either goes
                            // to the details step, otherwise the address is stored and shown.
                            if (!addr.isValid && parent.isCityRequired() || 
                                parent.isSearchActive()) {
                                selectAddress(addr)
                            } else {
                                addressProvider.address = addr
                                parent.showAddress(addressProvider.address)
                            }
                            return
                        }
                    }
                }
                // Reached when nothing matched; the not-found message is skipped while the network
                // is down.
                if (!appState.isNetworkUnavailable()) {
                    parent.setMessageRes(StringIds.address_not_found)
                }
            }
            is SuggestionsTask -> {
                parent.setVisibility(View.GONE)
                appendManualSuggest(ArrayList(task.suggestions))
            }
        }
    }
    
    override fun bindLimeAddress(addr: LimeAddress?, detectedLocation: Boolean) {
        setShowProgress(detectedLocation)
    }
    
    inner class SuggestAddrHolder(private val container: ViewGroup) : 
            RecyclerView.ViewHolder(container) {
        
        fun bind(suggestItem: IAddressListItem) {
            // Holders are reused, so the previous item's widget is removed first.
            container.removeAllViews()
            val holder = ListItemAddressWidget.create(container.context, suggestItem)
            
            // Comment items get no chevron; street suggestions get one when no city is required,
            // and every other item gets one when a city is required.
            if (suggestItem !is ManualSuggest && suggestItem is CommentSuggest) {
                // Ничего не делаем
            } else if (!parent.isCityRequired() && 
                      suggestItem is CustomSuggestYandex && 
                      suggestItem.type == "street") {
                holder.setChevronIcon(ContextCompat.getDrawable(container.context, IdIds.ic_chevron))
            } else if (parent.isCityRequired()) {
                holder.setChevronIcon(ContextCompat.getDrawable(container.context, IdIds.ic_chevron))
            }
            
            container.addView(holder)
            
            // A tap goes through bindItem with no point, so the item type decides the action.
            container.setOnClickListenerWithDebounce {
                bindItem(suggestItem, null)
            }
        }
    }

    companion object
}
