/*
 * Drives address suggestions for a RecyclerView inside a parent search screen, posting lookups as
 * tasks through that parent and handling their results in scheduleTask. Text is debounced for 500
 * ms and then searched with an AddressSearchTask. A clicked CustomSuggestGoogle row starts a
 * GoogleAddressTask for its details. A chosen address goes to applySelectedAddress, which stores
 * it in the shared AddressProvider and posts a SuggestionsTask for follow-up rows. Two stored task
 * ids tie each reply to its request.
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

import app.session.TaxiSessionManager
import app.registration.AddressSearchTask
import app.registration.GoogleAddressTask
import app.registration.SuggestionsTask
import app.res.AttrIds2
import app.res.IdIds
import app.res.StringIds

import lime.taxi.key.lib.ngui.ListItemAddressWidget
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.YandexAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle
import lime.taxi.key.lib.ngui.address.suggest.ManualSuggest
import lime.taxi.key.lib.ngui.suggest.StateSuggest
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class SuggestGoogleAddressAdapter(parent: IParentToSuggestAdapter) : ISuggestAddressAdapter(parent) {

    companion object

    private val app = TaxiSessionManager.getInstance()
    private val addressProvider: AddressProvider = app.settings.addressProvider
    private var suggestions: List<IAddressListItem> = ArrayList()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Id of the latest AddressSearchTask; scheduleTask drops search results with any other id, so
     * replies to older queries are ignored.
     */
    private var suggestRequestId: Int? = null
    /**
     * Non-null while a GoogleAddressTask is outstanding, and while it is set, text changes start
     * no new search; it is cleared when that task reaches scheduleTask.
     */
    private var pendingDetailsTaskId: Int? = null

    override fun hasItems(): Boolean = false

    override fun setShowProgress(value: Boolean) {}

    override fun getItemCount(): Int = suggestions.size

    private fun getSuggestion(position: Int): IAddressListItem = suggestions[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AttrIds2.frameLayoutId, parent, false)
        return SuggestAddrHolder(view as FrameLayout)
    }

    inner class SuggestAddrHolder(v: ViewGroup) : RecyclerView.ViewHolder(v) {
        private val container: ViewGroup = v

        fun bind(suggestItem: IAddressListItem) {

            // The holder is reused, so the old row is dropped and a fresh widget is built for this
            // item.
            container.removeAllViews()
            val row = ListItemAddressWidget.create(container.context, suggestItem)
            // Comment suggestions that are not manual get no chevron; other rows get one when the
            // parent requires a city or the suggestion's comment is "street".
            if (suggestItem !is ManualSuggest && suggestItem is CommentSuggest) {
            } else if (parent.isCityRequired() || (suggestItem is CustomSuggestGoogle && suggestItem.comment == "street")) {
                row.setChevronIcon(ContextCompat.getDrawable(container.context, IdIds.chevronIcon))
            }
            container.addView(row)

            container.setOnClickListenerWithDebounce {
                bindItem(suggestItem, null)
            }
        }
    }

    private fun requestSuggestions(text: String) {
        parent.setVisibility(View.VISIBLE)
        suggestRequestId = parent.postTask(AddressSearchTask(text))
    }

    private fun setSuggestions(suggestions: List<IAddressListItem>) {
        this.suggestions = suggestions
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestAddrHolder) {
            holder.bind(getSuggestion(position))
        }
    }

    private fun showWithManualSuggest(suggestions: List<IAddressListItem>) {
        val newSuggestions = ArrayList(suggestions)
        newSuggestions.add(ManualSuggest())
        setSuggestions(newSuggestions)
    }

    override fun showAddressText(value: String, addr: Address?) {
        // Short text returns before the handler is cleared, so a request already scheduled for
        // earlier text still runs.
        if (value.length < ISuggestAddressAdapter.minQueryLength) return

        // Each call cancels the previous delayed request, so only text left unchanged for 500 ms
        // is searched: typing "abc" then "abcd" within that time searches only "abcd".
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            // When the delay ends, nothing is requested if the field has lost focus or a details
            // lookup is still pending.
            if (!parent.hasFocus()) return@postDelayed

            if (pendingDetailsTaskId == null) {
                requestSuggestions(value)
            }
        }, 500)
    }

    /**
     * Its SuggestionsTask result returns through scheduleTask and is listed with a manual-entry
     * row appended.
     */
    private fun applySelectedAddress(adr: Address) {
        addressProvider.setAddress(adr)

        parent.setVisibility(View.VISIBLE)
        parent.setViewState(StateSuggest.SELECTED_ADDRESS)
        parent.postTask(SuggestionsTask(adr, false))
    }

    override fun bindItem(item: IAddressListItem?, address: Address?) {
        if (address != null) {
            addressProvider.setAddress(address)
            // The two display lines are joined by a space and trimmed, so an empty second line
            // leaves no trailing space.
            parent.startSearch((addressProvider.address.display.firstLine + " " + addressProvider.address.display.secondLine).trim())
            applySelectedAddress(addressProvider.address)
        } else if (item is CommentSuggest) {
            addressProvider.updateAddressComment(item.comment)
            parent.showAddress(addressProvider.address, true)
        } else if (item is ManualSuggest) {
            parent.hideSuggestions()
        } else {
            // Any other item is handled as a CustomSuggestGoogle: its full text fills the query
            // and its details are fetched.
            val suggest = item as CustomSuggestGoogle
            val address = suggest.getFullAddress()
            parent.setQuery(address, false)
            parent.setVisibility(View.VISIBLE)
            pendingDetailsTaskId = parent.postTask(GoogleAddressTask(suggest.type))
        }
    }

    /**
     * A null address is ignored, and a MapAddress is stored and closes the list. A YandexAddress
     * goes through the selection flow only when a city is required and it has no comment.
     * Everything else is shown by the parent.
     */
    override fun onAddressSelected(addr: Address?) {
        if (addr != null) {
            if (addr is MapAddress) {
                addressProvider.setAddress(addr)
                parent.hideSuggestions()
            } else if (addr is YandexAddress && parent.isCityRequired() && TextUtils.isEmpty(addr.comment)) {
                applySelectedAddress(addr)
            } else {
                parent.showAddress(addr)
            }
        }
    }

    override fun bindLimeAddress(addr: LimeAddress?, isFrom: Boolean) {
        setShowProgress(isFrom)
    }

    override fun setAddresses(addresses: List<IAddressListItem>) {
        setSuggestions(addresses)
    }

    /**
     * Acts on each finished task by its type; a GoogleAddressTask with a non-street result returns
     * early, so no later check runs.
     */
    override fun scheduleTask(taskId: Int, task: Runnable) {
        if (task is AddressSearchTask && taskId == suggestRequestId) {
            parent.setVisibility(View.GONE)
            val result = task.result
            if (result != null) setSuggestions(result)
        }

        if (task is GoogleAddressTask) {
            parent.setVisibility(View.GONE)
            pendingDetailsTaskId = null

            val googleAddress = task.result
            if (googleAddress != null) {
                // A street-level result does not complete the selection: the query is rewritten as
                // region, street and a trailing ", " (e.g. "R, S, "), and a message is shown.
                if (googleAddress.getKind() == "street") {
                    parent.setQuery(googleAddress.getRegionAddress() + ", " + googleAddress.getStreetAddress() + ", ", false)
                    parent.setMessageRes(StringIds.messageId)
                } else {
                    // An invalid result when a city is required, or any result while search is
                    // active, goes through applySelectedAddress; otherwise it is stored and shown
                    // directly.
                    if ((!googleAddress.isValid() && parent.isCityRequired()) || parent.isSearchActive()) {
                        applySelectedAddress(googleAddress)
                    } else {
                        addressProvider.setAddress(googleAddress)
                        parent.showAddress(addressProvider.address)
                    }
                    return
                }
            } else {
                parent.setMessageRes(StringIds.messageId)
            }
        }

        if (task is SuggestionsTask) {
            parent.setVisibility(View.GONE)
            val suggestions = task.suggestions
            showWithManualSuggest(ArrayList(suggestions))
        }
    }
}
