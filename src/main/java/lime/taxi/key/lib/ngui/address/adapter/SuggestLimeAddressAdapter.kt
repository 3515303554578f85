/*
 * Drives an address-suggestion list. Each text change from the parent arrives at showAddressText,
 * which is debounced on the main looper for 500 ms, then runDelayedSearch either resolves a known
 * address or posts a suggest request through the parent. Results return through scheduleTask and
 * are shown only when their task id matches a pending id. Tapping a row either narrows the search
 * (city, street) or stores an address in the address provider and posts a details task, whose
 * result fills a detail list. Chosen city and street state lives in two SuggestData objects, and
 * activeData switches between them.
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

import res.DrawableIds
import res.LayoutIds
import app.res.StringIds
import app.session.TaxiSessionManager
import app.registration.SuggestAddressTask
import app.registration.SuggestionsTask

import java.util.Locale

import lime.taxi.key.lib.ngui.ClientApplication
import lime.taxi.key.lib.ngui.ListItemAddressWidget
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.LimeBuildingAddress
import lime.taxi.key.lib.ngui.address.LimeCityAddress
import lime.taxi.key.lib.ngui.address.LimePlaceAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest
import lime.taxi.key.lib.ngui.address.suggest.LimeSuggest
import lime.taxi.key.lib.ngui.address.suggest.ManualSuggest
import lime.taxi.key.lib.ngui.suggest.StateSuggest
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressInfo

class SuggestLimeAddressAdapter(parent: IParentToSuggestAdapter) : ISuggestAddressAdapter(parent) {
    inner class SuggestAddrHolder(private val container: ViewGroup) : RecyclerView.ViewHolder(container) {
        /**
         * Decides whether a LimeSuggest row gets a chevron. Building rows need
         * parent.isCityRequired(), and place rows need both hasDetail and that flag. City rows
         * lose it only when a city is already chosen, the row is for the current city, and the
         * city is not required. Any other type always gets one.
         */
        private fun isSuggestAllowed(suggestItem: LimeSuggest): Boolean {
            val suggestType = suggestItem.addressInfo.type
            val isRequired = parent.isCityRequired()

            return (suggestType != "building" || isRequired) &&
                    (suggestType != "place" || (suggestItem.addressInfo.hasDetail && isRequired)) &&
                    (suggestType != "city" || (activeData.choosedCityAdrInfo == null || suggestItem.addressInfo.cityId != getCurrentCityId() || isRequired))
        }

        /**
         * Holders are recycled, so the container is emptied before the new widget is added;
         * otherwise widgets would stack.
         */
        fun bind(suggestItem: IAddressListItem) {
            container.removeAllViews()
            val widget = ListItemAddressWidget.create(container.context, suggestItem)

            if (suggestItem is LimeSuggest && isSuggestAllowed(suggestItem)) {
                widget.setChevronIcon(ContextCompat.getDrawable(container.context, DrawableIds.chevron))
            }

            if (suggestItem is ManualSuggest) {
                widget.setChevronIcon(ContextCompat.getDrawable(container.context, DrawableIds.chevron))
            }

            container.addView(widget)
            // currentViewType is read when the click happens, not at bind time. In the default
            // list, a tap goes through bindItem to narrow or resolve; in the detail list,
            // onItemSelected handles it.
            container.setOnClickListenerWithDebounce {
                if (currentViewType == defaultViewType) {
                    bindItem(suggestItem, null)
                } else {
                    onItemSelected(suggestItem)
                }
            }
        }
    }

    private val app = TaxiSessionManager.getInstance()
    private val addressProvider: AddressProvider = app.settings.addressProvider
    /**
     * Main-looper handler, so the delayed search runs on the UI thread; it is also the handle used
     * to cancel a pending search.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Fallback city for getCurrentCityId, read once from the current config when the adapter is
     * built.
     */
    private val defaultCityId = app.settings.getCurrentConfig().defaultcityid

    /**
     * Every row shares one view type: defaultViewType for search results, suggestViewType for the
     * detail list built by showDetailList.
     */
    private val defaultViewType = 0
    private val suggestViewType = 1

    /**
     * Ids returned by parent.postTask for the outstanding suggest requests; scheduleTask drops any
     * SuggestAddressTask whose id matches neither. Each new request clears the other id, so a
     * response to the superseded request is ignored.
     */
    private var pendingCityRequestId: Int? = null
    private var pendingRequestId: Int? = null

    private var currentViewType = defaultViewType
    /**
     * House-number remainder sent as the template of the follow-up request in scheduleTask; reset
     * to null whenever the chosen street is forgotten.
     */
    private var lastQuery: String? = null

    /**
     * Trimmed first display line of an address, used as the text put into the search field.
     */
    fun getFirstLine2(addr: Address) = addr.toDisplayAddress().firstLine.trim()

    /**
     * Per-field selection state. choosedUlicaCityId outranks choosedCityAdrInfo when
     * getCurrentCityId picks the filter city.
     */
    class SuggestData(
            var choosedCityAdrInfo: ParamRespAddressInfo? = null,
            var choosedUlicaId: Int? = null,
            var choosedUlicaCityId: Int? = null,
            var choosedUlicaName: String? = null
    )


    /**
     * Replaced as a whole by setItems, never edited in place.
     */
    private var items: List<IAddressListItem> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        return currentViewType
    }

    /**
     * Reports whether a city has been chosen, not whether the list holds rows.
     */
    override fun hasItems(): Boolean {
        return activeData.choosedCityAdrInfo != null
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val container = LayoutInflater.from(parent.context).inflate(LayoutIds.suggestAddressItem, parent, false) as FrameLayout
        return SuggestAddrHolder(container)
    }

    /**
     * The ManualSuggest row is always appended, so even an empty detail list shows one row;
     * showEmptyList relies on this.
     */
    private fun showDetailList(detailList: List<IAddressListItem>) {
        currentViewType = suggestViewType
        val res = ArrayList<IAddressListItem>(detailList)
        res.add(ManualSuggest())
        setItems(res)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestAddrHolder) {
            holder.bind(getItem(position))
        }
    }

    /**
     * Needs at least one character, a space, then digits. "Oak St 12b" matches, "12 Oak St" and
     * "Oak St" do not.
     */
    private fun hasHouseNumber(text: String): Boolean {
        val re = Regex("^.+[ ][0-9]+.*$")
        return re.matches(text)
    }

    private fun toSuggestItems(listAdrInfo: List<ParamRespAddressInfo>): List<IAddressListItem> {
        return listAdrInfo.map { LimeSuggest(it, null) }
    }

    /**
     * Precedence: the chosen street's city, then the chosen city's idx, then the config default.
     */
    private fun getCurrentCityId(): Int {
        return activeData.choosedUlicaCityId ?: activeData.choosedCityAdrInfo?.idx ?: defaultCityId
    }

    private fun openAddress(adr: Address) {
        selectAddress(adr, parent.isSearchActive())
    }

    /**
     * The SuggestionsTask result comes back through scheduleTask and is shown with showDetailList.
     */
    private fun selectAddress(adr: Address?, isEditAddress: Boolean) {
        addressProvider.setAddress(adr)
        parent.setVisibility(View.VISIBLE)
        parent.setViewState(StateSuggest.DETAILS)
        parent.postTask(SuggestionsTask(adr, isEditAddress))
    }

    private fun getItem(position: Int) = items[position]

    /**
     * For a LimeSuggest, its type decides whether to narrow the search or build an address. A
     * plain address loads its street state into primary data and searches its first line. For a
     * street row, address stays as the passed addr, which may be null.
     */
    override fun bindItem(r: IAddressListItem?, addr: Address?) {
        var address = addr
        if (r != null && r is LimeSuggest) {
            val suggestItem = r

            when (suggestItem.getType()) {
                "city" -> {
                    val cityInfo = activeData.choosedCityAdrInfo

                    // Tapping the city that is already chosen resolves it to a city address and
                    // starts an empty search. Tapping any other city chooses it and resets the
                    // query.
                    if (cityInfo != null && (suggestItem.title == cityInfo.firstLine)) {
                        address = LimeAddress.create(cityInfo, null)
                        parent.startSearch("")
                    } else {
                        activeData.choosedCityAdrInfo = suggestItem.addressInfo
                        parent.setQuery("")
                        // Empty text clears the street city and shows the chosen city row on top
                        // through the usual search path.
                        showAddressText("", null)
                    }
                }
                "place", "building" -> {
                    address = LimeAddress.create(suggestItem.addressInfo, null)
                    parent.startSearch(getFirstLine2(address))
                }
                "street" -> {
                    activeData.choosedUlicaCityId = suggestItem.addressInfo.cityId
                    activeData.choosedUlicaId = suggestItem.addressInfo.idx
                    activeData.choosedUlicaName = suggestItem.addressInfo.ulicaName
                    // The trailing space lets the user type a house number straight after the
                    // street name, which showAddressText then splits off.
                    parent.setQuery(suggestItem.addressInfo.ulicaName + " ")
                }
                else -> {
                }
            }
        } else if (address != null) {
            if (address is LimeAddress) {
                bindLimeAddress(address, true)
            }

            parent.startSearch(getFirstLine2(address))
        }
        // A usable address is shown directly only when search is not active. Otherwise, or when
        // address is null, onAddressSelected routes it; null does nothing there.
        if (address != null && (address.isValid() || !parent.isCityRequired()) && !parent.isSearchActive()) {
            parent.showAddress(address)
        } else {
            onAddressSelected(address)
        }
    }

    /**
     * Building addresses open details. Map and city addresses are stored with a detail list
     * holding only the manual row. Place addresses open details when they have detail or search is
     * active, else they are shown. Other addresses are shown directly.
     */
    override fun onAddressSelected(addr: Address?) {
        if (addr != null) {
            if (addr is LimeBuildingAddress) {
                openAddress(addr)
            } else if (addr is MapAddress || addr is LimeCityAddress) {
                addressProvider.setAddress(addr)
                showEmptyList()
            } else if (addr is LimePlaceAddress) {
                if (addr.addressInfo.hasDetail || parent.isSearchActive()) {
                    // The hint shows street and house number; missing parts become empty strings,
                    // leaving e.g. " 5".
                    parent.setHintText(
                            addr.addressInfo.ulicaName.orEmpty() + " " + addr.addressInfo.houseNumber.orEmpty()
                    )
                    openAddress(addr)
                } else {
                    parent.showAddress(addr)
                }
            } else {
                parent.showAddress(addr)
            }
        }
    }

    override fun setAddresses(list: List<IAddressListItem>) {
        setItems(list)
    }

    private fun setItems(list: List<IAddressListItem>) {
        items = list
        notifyDataSetChanged()
    }

    private fun showEmptyList() {
        showDetailList(emptyList())
        parent.setViewState(StateSuggest.DETAILS)
    }

    /**
     * Runs 500 ms after the last text change and does nothing if the parent lost focus. It tries
     * shortcuts that resolve the given address from the query before falling back to a server
     * suggest request.
     */
    private fun runDelayedSearch(
            address: Address?,
            query: String,
            ulicaId: Int
    ) {
        if (!parent.hasFocus()) return
        if (address is LimePlaceAddress &&
                query.contains(
                        address.addressInfo.placeName!!
                )
        ) {
            parent.setHintText(
                    (address.addressInfo.ulicaName
                            ?: "") + " " + (address.addressInfo.houseNumber ?: "")
            )
            selectAddress(address, true)
            return
        }

        parent.clearList()

        // A building is opened only when the query contains its house number and both city and
        // street filters still match it.
        if (address is LimeBuildingAddress &&
                query.contains(address.addressInfo.houseNumber!!) &&
                getCurrentCityId() == address.addressInfo.cityId &&
                ulicaId == address.addressInfo.ulicaId
        ) {
            openAddress(address)
            return
        }

        if (!TextUtils.isEmpty(query)) {
            if (address is MapAddress && address.getComment() != null && query.contains(
                            address.getComment()!!
                    )
            ) {
                addressProvider.setAddress(address)
                showEmptyList()
                return
            } else if (address is LimeCityAddress &&
                    query.contains(
                            address.addressInfo.cityName.replace(",", "")
                    )
            ) {
                addressProvider.setAddress(address)
                showEmptyList()
                return
            }
        }
        // The address comment is cut out of the query so it is not sent as part of the search
        // template.
        val tmpQuery = if (address is LimeAddress && address.getComment() != null) query.replace(
                address.getComment()!!, ""
        ).trim() else query
        val adr = ParamReqSuggestAdr()
        adr.template = tmpQuery
        adr.filterulicaid = ulicaId
        adr.filtercityid = getCurrentCityId()
        adr.limit = 200
        adr.authrec = app.settings.authRec
        // Clearing the follow-up id makes any pending house-number response stale.
        pendingCityRequestId = null
        pendingRequestId = requestSuggest(adr)
    }

    /**
     * Handles taps in the detail list. A LimeSuggest with details drills down: it is stored, its
     * first line is searched, and a new details task is posted. A CommentSuggest updates the
     * comment and, for a selected item on a place address, switches to its building address.
     */
    private fun onItemSelected(item: IAddressListItem) {
        if (item is ManualSuggest) {
            parent.hideSuggestions()
            return
        } else if (item is LimeSuggest && item.addressInfo.hasDetail) {
            addressProvider.setAddress(
                    LimeAddress.create(
                            item.addressInfo,
                            null
                    )
            )
            parent.startSearch(item.addressInfo.firstLine)
            parent.setViewState(StateSuggest.DETAILS)
            parent.postTask(SuggestionsTask(addressProvider.getAddress(), false))
            return
        } else if (item is CommentSuggest) {
            addressProvider.updateAddressComment(item.comment)
            if (addressProvider.getAddress() is LimePlaceAddress && item.isSelected && item.buildingAddress != null) {
                addressProvider.setAddress(item.buildingAddress)
            }
        }

        if (item is LimeSuggest) {
            addressProvider.setAddress(
                    LimeAddress.create(
                            item.addressInfo,
                            null
                    )
            )
        }
        // The second argument is true only for comment rows.
        parent.showAddress(addressProvider.getAddress(), item is CommentSuggest)
    }

    /**
     * With a chosen city that has coords and a latitude other than exactly 0.0, a current-city row
     * is prepended when asked. With no results and empty parent text, the city is shown as the
     * address instead, but the list is still replaced.
     */
    private fun showSuggestions(
            list: List<IAddressListItem>,
            showCurrentCity: Boolean
    ) {
        val res = ArrayList<IAddressListItem>()
        val cityInfo = activeData.choosedCityAdrInfo
        if (cityInfo != null) {
            // A city without coords is dropped, and its name is sent back as the query with the
            // flag set to true, so a new search starts instead of showing rows.
            if (cityInfo.coords == null) {
                activeData.choosedCityAdrInfo = null
                parent.setQuery(cityInfo.cityName, true)
                return
            }
            if (cityInfo.coords.lat != 0.0 && showCurrentCity) {
                if (list.size == 0 && parent.getDefaultText() == "") {
                    parent.showAddress(LimeCityAddress(cityInfo, null), true)
                } else {
                    // This writes the label into the shared chosen-city object itself, not into a
                    // copy made here.
                    cityInfo.secondLine = ClientApplication.getInstance().resources.getString(StringIds.currentCitySecondLine)
                    res.add(LimeSuggest(cityInfo, null))
                }
            }
        }
        res.addAll(list)
        currentViewType = defaultViewType
        setItems(res)
    }

    /**
     * Callback for tasks posted through the parent. A suggest result may first pick a street, then
     * trigger a follow-up request for the house number. Example: text "Oak St 12" with street "Oak
     * St" gives remainder "12", sent with filterulicaid set. Its response comes back while
     * pendingCityRequestId is set, which skips that branch, so it is shown.
     */
    override fun scheduleTask(taskId: Int, task: Runnable) {
        if (task is SuggestAddressTask &&
                (pendingRequestId != null && taskId == pendingRequestId || pendingCityRequestId != null && taskId == pendingCityRequestId)
        ) {
            parent.setVisibility(View.GONE)
            val result = task.result
            if (result != null) {
                // A street is only matched from results when the text carries a house number and
                // no street is chosen yet.
                if (hasHouseNumber(parent.getDefaultText()) && activeData.choosedUlicaId == null) {
                    matchStreet(result)
                }

                val ulicaId = activeData.choosedUlicaId
                val ulicaName = activeData.choosedUlicaName

                if (ulicaId != null && ulicaName != null) {
                    var query = parent.getDefaultText().replace(",", "")
                    if (result.size > 0 && pendingCityRequestId == null && query.lowercase(Locale.getDefault()).trim().contains(
                                    ulicaName.lowercase(Locale.getDefault())
                            ) && query.replace(ulicaName, "", true).startsWith(" ")
                    ) {
                        query = query.replace(ulicaName, "", true).trim()
                        lastQuery = query
                        if (lastQuery != "") {
                            val adr = ParamReqSuggestAdr()
                            adr.template = lastQuery
                            adr.filterulicaid = ulicaId
                            adr.filtercityid = getCurrentCityId()
                            adr.limit = 200
                            adr.authrec = app.settings.authRec
                            pendingRequestId = null
                            pendingCityRequestId = requestSuggest(adr)
                            return
                        }
                        lastQuery = null
                    }

                    // An empty response forgets the street, so the next search is no longer
                    // filtered by it.
                    if (result.size == 0) {
                        activeData.choosedUlicaId = null
                        activeData.choosedUlicaName = null
                        lastQuery = null
                    }
                }
                showSuggestions(toSuggestItems(result), true)
            } else {
                parent.setMessageRes(StringIds.suggestRequestFailed)
            }
        }
        // Details results are shown without any task id check.
        if (task is SuggestionsTask) {
            parent.setVisibility(View.GONE)
            val result = ArrayList<IAddressListItem>(
                    task.suggestions
            )
            showDetailList(result)
        }
    }

    /**
     * Takes the first street-type result in the current city whose name equals the parent text
     * with its house-number tail removed, ignoring case. "Oak St 12b" is compared as "oak st".
     */
    private fun matchStreet(listItems: List<ParamRespAddressInfo>) {
        for (adrInfo in listItems) {
            if (adrInfo.type.equals("street")) {
                val query =
                        parent.getDefaultText().replace("[ ][0-9]+.*$".toRegex(), "")
                        .lowercase(Locale.getDefault())
                        .trim()
                if (adrInfo.cityId == getCurrentCityId() && query == adrInfo.ulicaName.lowercase(Locale.getDefault()).trim()) {
                    activeData.choosedUlicaId = adrInfo.ulicaId
                    activeData.choosedUlicaName = adrInfo.ulicaName
                    break
                }
            }
        }
    }

    /**
     * Shows progress and returns the task id that scheduleTask later matches.
     */
    private fun requestSuggest(param: ParamReqSuggestAdr): Int {
        parent.setVisibility(View.VISIBLE)
        return parent.postTask(
                SuggestAddressTask(param)
        )
    }

    /**
     * Each text change cancels the pending search and schedules a new one. Without a chosen city,
     * text shorter than minQueryLength only clears the list. If the text starts with the chosen
     * street name, the rest is searched within that street: "oak st 7" becomes "7". Otherwise the
     * street is forgotten and the house-number tail is dropped: "Pine Rd 4" becomes "Pine Rd" with
     * ulicaId 0.
     */
    override fun showAddressText(value: String, addr: Address?) {
        val query = value
                .replace(",", "").trim()
        if (query == "") {
            activeData.choosedUlicaCityId = null
        }
        // A null token removes every callback posted to this handler, which here means the
        // previous delayed search.
        handler.removeCallbacksAndMessages(null)

        if (activeData.choosedCityAdrInfo == null && query.length < ISuggestAddressAdapter.minQueryLength) {
            showSuggestions(ArrayList(), false)
            parent.clearList()
            return
        }

        var ulicaId: Int
        var tmpQuery: String

        ulicaId = 0
        tmpQuery = ""
        val foundUlicaId = activeData.choosedUlicaId
        val ulicaName = activeData.choosedUlicaName

        if (ulicaName != null && foundUlicaId != null &&
                query.startsWith(ulicaName, true)
        ) {
            tmpQuery = query.replace(ulicaName, "", true).trim()
            ulicaId = foundUlicaId
        } else {
            activeData.choosedUlicaId = null
            activeData.choosedUlicaName = null
            lastQuery = null
            tmpQuery = query.replace("[ ][0-9]+.*$".toRegex(), "")
        }

        val finalUlicaId = ulicaId
        val finalQuery = tmpQuery
        handler.postDelayed({ runDelayedSearch(addr, finalQuery, finalUlicaId) }, 500L)
    }

    /**
     * Selects primaryData when value is true, secondaryData otherwise.
     */
    override fun setShowProgress(value: Boolean) {
        activeData = if (value) primaryData else secondaryData
    }

    /**
     * A null address replaces activeData with a fresh SuggestData that belongs to neither primary
     * nor secondary until setShowProgress runs again.
     */
    override fun bindLimeAddress(addr: LimeAddress?, isFrom: Boolean) {
        setShowProgress(isFrom)

        if (addr != null) {
            activeData.choosedUlicaCityId = addr.addressInfo.cityId
            activeData.choosedUlicaId = addr.addressInfo.ulicaId
            activeData.choosedUlicaName = addr.addressInfo.ulicaName
        } else {
            activeData = SuggestData()
        }
    }

    private val primaryData = SuggestData()
    private val secondaryData = SuggestData()
    /**
     * Starts on primaryData; setShowProgress and bindLimeAddress are the only places that reassign
     * it.
     */
    private var activeData: SuggestData = primaryData

    companion object
}
