/*
 * Lets the user pick a trip or favorite address in a bottom sheet shown inside a parent
 * frmSuggest. Typing in one of two search fields resets the suggestion list and switches the list
 * between suggestions, history and favorites. A picked address is held in the settings' address
 * provider until it is saved. It is saved either into the composing order under the ident being
 * edited, or as a favorite with a description. History arrives through tasks posted via the parent
 * and returned to handleTaskResult. Every save or close ends in dismissWithResult, which posts
 * EventUpdateDisplay once.
 */
package lime.taxi.key.lib.ngui.suggest

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetBehavior

import de.greenrobot.event.EventBus

import app.session.TaxiSessionManager

import ids.ViewIds
import res.ColorIds
import res.DrawableIds
import app.res.StringIds
import app.registration.AddressHistoryTask
import app.geo.hide
import app.geo.show

import lime.taxi.key.lib.dao.ComposingOrderData
import app.binding.SearchScreenBinding as FrmsuggestBinding
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase
import lime.taxi.key.lib.ngui.DividerItemDecorator
import lime.taxi.key.lib.ngui.EventAddFavoriteAddress
import lime.taxi.key.lib.ngui.EventUpdateDisplay
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.DisplayAddress
import lime.taxi.key.lib.ngui.address.HistoryAddressRec
import lime.taxi.key.lib.ngui.address.LimeAddress
import lime.taxi.key.lib.ngui.address.NullAddress
import lime.taxi.key.lib.ngui.address.adapter.HistoryAddressAdapter
import lime.taxi.key.lib.ngui.address.adapter.IParentToHistotyAdapter
import lime.taxi.key.lib.ngui.address.adapter.IParentToSuggestAdapter
import lime.taxi.key.lib.ngui.address.adapter.ISuggestAddressAdapter
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider
import lime.taxi.key.lib.ngui.frmAddressDescription
import lime.taxi.key.lib.ngui.frmChooseOnMap
import lime.taxi.key.lib.ngui.frmFavoriteAddress
import lime.taxi.key.lib.ngui.frmRedirect
import lime.taxi.key.lib.ngui.suggest.comment.frmAddressComment
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

/**
 * Bottom sheet that acts as the parent for the suggestion and history adapters, and receives their
 * clicks, context-menu actions and view-state requests.
 */
class frmBottomSuggest : BottomSheetDialogFragmentBase<FrmsuggestBinding>(FrmsuggestBinding::inflate),
    OnClickHistoryAddressContextMenu, OnClickHistoryAddressItem, IParentToSuggestAdapter,
    IParentToHistotyAdapter {

    /**
     * Read from the fragment arguments in onCreateView. It must be set before onViewCreated runs,
     * because currentSearchText and initSearchViews read it.
     */
    private lateinit var searchMode: SearchMode

    /**
     * Created by the address provider in onViewCreated. It must exist before any query or focus
     * listener fires.
     */
    private lateinit var suggestAdapter: ISuggestAddressAdapter

    private lateinit var historyAddressListAdapter: HistoryAddressAdapter

    /**
     * Holds only the favorited history records, followed by the editFavorites sentinel.
     */
    private lateinit var favoriteAddressListAdapter: HistoryAddressAdapter

    // History record whose description is being edited; null when a new address is chosen
    private var pendingHistoryRec: HistoryAddressRec? = null

    /**
     * The field that last gained or lost focus. It starts as edtSearchFrom and decides which ident
     * is edited in two-field mode.
     */
    private lateinit var lastSelectedEdtSearh: SearchView

    /**
     * One icon shared by both clear buttons. Whichever enabled button is read first supplies the
     * drawable for both.
     */
    private var cachedDrawable: Drawable? = null

    /**
     * One-shot guard for dismissWithResult. It is not reset anywhere in this class.
     */
    private var isDismissing = false

    /**
     * Cast on first use. A parent of any other type throws here.
     */
    private val suggestFragment: frmSuggest by lazy { parentFragment as frmSuggest }

    private var viewState: ViewState = StateNormal

    private val appInstance = TaxiSessionManager.getInstance()

    /**
     * Shared holder of the in-progress address and its comment. It is cleared after each
     * successful save.
     */
    private val addressProvider = appInstance.settings.addressProvider

    /**
     * Runs on both focus gain and focus loss, so lastSelectedEdtSearh follows the field that
     * changed.
     */
    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        lastSelectedEdtSearh = v as SearchView

        // The progress indicator is enabled only while the From field is selected.
        suggestAdapter.setShowProgress(lastSelectedEdtSearh == requireBinding().edtSearchFrom)

        updateCloseButtonsState()
        if (hasFocus) {
            // Hack for refresh listbox
            val l = lastSelectedEdtSearh.query
            // Clearing and then restoring the text makes queryListener run again for the newly
            // focused field, so the list reflects that field's text.
            lastSelectedEdtSearh.setQuery("", false)
            lastSelectedEdtSearh.setQuery(l, true)
        }
    }

    private val defaultColor by lazy { ContextCompat.getColor(requireContext(), ColorIds.edtSearchDefault) }

    private val accentColor by lazy { ContextCompat.getColor(requireContext(), ColorIds.edtSearchAccent) }

    private val closeButtonFrom by lazy {
        requireBinding().edtSearchFrom.findViewById<ImageView>(ViewIds.searchCloseButton)!!
    }

    private val closeButtonTo by lazy {
        requireBinding().edtSearchTo.findViewById<ImageView>(ViewIds.searchCloseButton)!!
    }

    /**
     * Both callbacks return false, so SearchView keeps its default handling.
     */
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(arg0: String): Boolean {
            return false
        }

        override fun onQueryTextChange(s: String): Boolean {
            // Non-empty text always shows suggestions. Empty text falls back to the normal state
            // only when the suggest adapter has no items.
            if (s.length > 0) {
                setViewState(StateSuggest)
            } else {
                if (!suggestAdapter.hasItems()) setViewState(
                    StateNormal
                ) else setViewState(StateSuggest)
            }
            // Each change drops the old results and any picked address before the adapter searches
            // again.
            suggestAdapter.setAddresses(ArrayList())
            addressProvider.address = null

            val curIdent: String = currentSearchText
            var ad: Address? = null

            // The favorite ident has no slot in the order, so no existing address is passed for
            // it.
            if (curIdent != "ident_favorite") {
                val addressByIdent = orderData.getAddressByIdent(curIdent)
                if (addressByIdent != null) {
                    ad = addressByIdent.address
                }
            }
            suggestAdapter.showAddressText(s, ad)

            return false
        }
    }

    /**
     * Placeholder address whose display row is the "edit favorites" label and icon.
     */
    private val nullAddress: NullAddress = object : NullAddress() {
        private fun iconRes(): Int = DrawableIds.editFavoritesIcon

        override fun getDisplay(): DisplayAddress {
            return DisplayAddress(iconRes(), "", getString(StringIds.editFavorites), "", "")
        }
    }

    // Last item of the favorites list, opens the favorites editor
    private val editFavorites: HistoryAddressRec = object : HistoryAddressRec(nullAddress) {}

    private fun tintFromReturnIcon() {
        val imageViewReturn = requireBinding().edtSearchFrom.findViewById<ImageView>(ViewIds.searchIcon)!!
        // The From icon gets the accent color and the To icon the default color. SRC_ATOP keeps
        // the icon shape.
        imageViewReturn.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP)
    }

    private fun tintToReturnIcon() {
        val imageViewReturn = requireBinding().edtSearchTo.findViewById<ImageView>(ViewIds.searchIcon)!!
        imageViewReturn.setColorFilter(defaultColor, PorterDuff.Mode.SRC_ATOP)
    }

    // Changes the text without triggering the query listener
    private fun setSearchTextSilently(searchText: String, searchView: SearchView) {
        // The listener is detached so setQuery does not start a search. After this call the view
        // always has queryListener, even if it had none before.
        searchView.setOnQueryTextListener(null)
        searchView.setQuery(searchText, false)
        searchView.setOnQueryTextListener(queryListener)
        suggestAdapter.setAddresses(ArrayList())
    }

    private fun onAddressSelected(addr: Any?) {
        // Accepts either a bare Address or a history record. Any other value leaves the provider's
        // address unchanged.
        if (addr is Address) {
            addressProvider.address = addr
        } else if (addr is HistoryAddressRec) {
            addressProvider.address = addr.address
        }
        // When the provider reports the address valid for the current city rule, the sheet stays
        // open in suggest state with the address bound. Otherwise it is saved at once.
        if (addressProvider.isValidAddress(addressProvider.address, isCityRequired())) {
            showSuggestions()
        } else {
            saveCurrentAddress()
        }
    }

    private fun showSuggestions() {
        setViewState(StateSuggest)
        suggestAdapter.bindItem(null, addressProvider.address)
    }

    private fun openChooseOnMap() {
        // Cleared so onDestroyView does not dismiss the flow while the map screen replaces this
        // one.
        suggestFragment.isNeedGoToFrmFromTag = false
        suggestFragment.replaceWithFragment(
            frmChooseOnMap.newInstance(
                suggestFragment.backStackTag, currentSearchText, isCityRequired()
            )
        )
    }

    private fun applyLastAddress() {
        // Passes withoutComment = true, so showAddress always takes its save branch here.
        showAddress(addressProvider.address, true)
    }

    private fun saveSelectedAddress() {
        // Does nothing when no address is picked. Address.EMPTY is stored in the order but kept
        // out of history.
        if (addressProvider.address != null) {
            orderData.setAddressByIdent(addressProvider.address, currentSearchText)
            if (addressProvider.address != Address.EMPTY) {
                AddressHistoryProvider.getInstance().updateHistory(
                    HistoryAddressRec(addressProvider.address)
                )
            }
            addressProvider.clear()
            dismissWithResult(true)
        }
    }

    private fun saveFavoriteAddress() {
        // A record chosen for editing takes priority over the provider's address.
        val addressToSave: Address? = pendingHistoryRec?.address ?: addressProvider.address
        if (addressToSave != null) {
            val addressDesc = addressProvider.comment
            // With no description yet, the description screen is opened instead. It can later
            // return through EventAddFavoriteAddress, which runs this method again.
            if (addressDesc != null) {
                val singleton = AddressHistoryProvider.getInstance()
                val recToStore = HistoryAddressRec(addressToSave, addressDesc, true)

                singleton.updateHistory(recToStore)
                addressProvider.clear()
                // A new favorite closes the whole flow. An edited history record only closes the
                // parent's child screen and reloads the lists.
                if (pendingHistoryRec == null) {
                    dismissWithResult(true)
                } else {
                    suggestFragment.dismissSelf()
                    pendingHistoryRec = null
                    refreshAddressList()
                }
            } else {
                suggestFragment.addChildFragment(
                    frmAddressDescription.newInstance("favorite_address")
                )
            }
        } else {
            // Nothing to save, so the flow closes without a result.
            dismissWithResult(false)
        }
    }

    private fun removeHistoryAddress(ar: Address) {
        AddressHistoryProvider.getInstance().removeHistory(HistoryAddressRec(ar))
        refreshAddressList()
    }

    // Close button icon, remembered before it is cleared from a disabled button
    private val ImageView.clearIcon: Drawable
        get() {
            // The drawable is cached before setClearButtonEnabled can replace it with null.
            // Without the cache, a disabled button could not get its icon back.
            if (cachedDrawable == null) {
                cachedDrawable = drawable
            }
            return cachedDrawable!!
        }

    private val orderData: ComposingOrderData
        get() = TaxiSessionManager.getInstance().appStateHolder.composingOrderData

    private fun getAddressText(addr: Address): String {
        return addr.display.firstLine
    }

    // Ident of the address being edited
    private val currentSearchText: String
        get() {
            val mode = searchMode
            val currentIdent: String
            if (mode is SearchModeOne) {
                currentIdent = mode.ident
            } else {
                if (requireBinding().edtSearchFrom == lastSelectedEdtSearh) {
                    currentIdent = orderData.getNthIdent(1)!!
                } else {
                    currentIdent = orderData.getNthIdent(2)!!
                }
            }
            return currentIdent
        }

    private fun dismissWithResult(isChoosedAddres: Boolean) {
        // Repeated calls, for example from a save followed by onDestroyView, return at once, so
        // EventUpdateDisplay is posted at most once.
        if (isDismissing) return
        isDismissing = true
        frmRedirect.clearStaticRefs()
        (activity as frmRedirect).ensureFragmentPushed(suggestFragment.backStackTag)
        // Subscribers learn whether an address was actually chosen.
        EventBus.getDefault().post(EventUpdateDisplay(isChoosedAddres))
    }

    private fun initSearchViews() {
        // From is selected first so that currentSearchText resolves to the first ident during the
        // checks below.
        lastSelectedEdtSearh = requireBinding().edtSearchFrom
        suggestAdapter.setShowProgress(true)
        tintIcons()
        requireBinding().edtSearchTo.hide()

        // When editing the first address or a favorite and the provider already holds a real
        // address, that address is bound directly and the text prefill below is skipped.
        if ((searchMode is SearchModeOne) && ((currentSearchText == orderData.getNthIdent(1))
                    || (currentSearchText == "ident_favorite")) && (addressProvider.address != null)
            && (addressProvider.address !is NullAddress)
        ) {
            suggestAdapter.bindItem(null, addressProvider.address)
            setViewListeners()
            return
        }
        setViewListeners()
        val mode = searchMode
        // Two-field mode prefills both fields without searching. bindLimeAddress gets true for
        // From and false for To.
        if (mode is SearchModeTwo) {
            requireBinding().edtSearchTo.show()
            requireBinding().edtSearchTo.setOnQueryTextFocusChangeListener(focusChangeListener)
            val adFrom = orderData.addressFrom
            if (adFrom !is NullAddress) {
                if (adFrom is LimeAddress) {
                    suggestAdapter.bindLimeAddress(adFrom, true)
                }
                val text = getAddressText(adFrom!!)
                setSearchTextSilently(text, requireBinding().edtSearchFrom)
            }
            val adTo = orderData.addressList[1]
            if (adTo !is NullAddress) {
                if (adTo is LimeAddress) {
                    suggestAdapter.bindLimeAddress(adTo, false)
                }
                val text = getAddressText(adTo!!)
                setSearchTextSilently(text, requireBinding().edtSearchTo)
            }
            requireBinding().edtSearchTo.setOnQueryTextListener(queryListener)
            // Requesting focus runs focusChangeListener, which selects the field and refreshes the
            // list.
            if (mode.isFromSelected) {
                requireBinding().edtSearchFrom.requestFocus()
            } else {
                requireBinding().edtSearchTo.requestFocus()
            }
        } else {
            // Any ident other than the first gets the "where to" hint.
            if (currentSearchText != orderData.getNthIdent(1)) requireBinding().edtSearchFrom.setQueryHint(
                resources.getString(StringIds.hintWhereTo)
            )
            if (currentSearchText != "ident_favorite") {
                val addressForMainForm = orderData.getAddressByIdent(
                    currentSearchText
                )
                val forMainForm: Address? = addressForMainForm?.address
                // Existing non-placeholder addresses are written back into the field silently
                // through startSearch.
                if (forMainForm != null && (forMainForm !is NullAddress)) {
                    if (forMainForm is LimeAddress) {
                        suggestAdapter.bindLimeAddress(forMainForm, true)
                    }
                    startSearch(getAddressText(forMainForm))
                }
            }
            requireBinding().edtSearchFrom.requestFocus()
        }
    }

    private fun refreshAddressList() {
        // Runs asynchronously. The result reaches populateAddressLists through handleTaskResult.
        suggestFragment.postTask(AddressHistoryTask())
    }

    private fun saveCurrentAddress() {
        // A normal ident with no record being edited goes into the order. The favorite ident, or a
        // pending history record, goes to favorites.
        if (currentSearchText != "ident_favorite" && pendingHistoryRec == null) {
            saveSelectedAddress()
        } else {
            saveFavoriteAddress()
        }
    }

    private fun ImageView.setClearButtonEnabled(enabled: Boolean) {
        setEnabled(enabled)
        // A disabled button shows no icon, so only one clear button is visible at a time.
        if (isEnabled()) setImageDrawable(clearIcon) else setImageDrawable(
            null
        )
    }

    private fun setViewListeners() {
        // Touching the list moves focus from the search field to the parent. Returning false lets
        // the list still scroll and handle clicks.
        requireBinding().recyclerList.setOnTouchListener { _, _ ->
            lastSelectedEdtSearh.clearFocus()
            suggestFragment.attachView(lastSelectedEdtSearh)
            false
        }
        requireBinding().addButton.binding.cardView.setOnClickListenerWithDebounce {
            openChooseOnMap()
        }
        requireBinding().cancelButton.binding.cardView.setOnClickListenerWithDebounce {
            // The button's statePressed flag is the stored toggle. Each tap flips it.
            setFavoriteMode(!requireBinding().cancelButton.statePressed)
        }
        requireBinding().edtSearchFrom.setOnQueryTextListener(queryListener)
        requireBinding().edtSearchFrom.setOnQueryTextFocusChangeListener(focusChangeListener)
        requireBinding().edtSearchFrom.findViewById<View>(ViewIds.searchCloseButton)!!.setOnClickListenerWithDebounce {
            // Clearing a field also unbinds its Lime address. The submitting setQuery runs
            // queryListener with empty text.
            suggestAdapter.bindLimeAddress(null, true)
            requireBinding().edtSearchFrom.setQuery("", true)
        }
        requireBinding().edtSearchTo.findViewById<View>(ViewIds.searchCloseButton)!!.setOnClickListenerWithDebounce {
            suggestAdapter.bindLimeAddress(null, false)
            requireBinding().edtSearchTo.setQuery("", true)
        }
    }

    private fun setFavoriteMode(isBtnShowFavoritePressed: Boolean) {
        val rv = requireBinding().recyclerList
        // Example: toggle off with text "Lenina" shows suggestions. Toggle off with empty text
        // shows history.
        if (isBtnShowFavoritePressed) {
            rv.adapter = favoriteAddressListAdapter
        } else {
            if (lastSelectedEdtSearh.query.length > 0) {
                rv.adapter = suggestAdapter
            } else {
                rv.adapter = historyAddressListAdapter
            }
        }
        requireBinding().cancelButton.statePressed = isBtnShowFavoritePressed
    }

    private fun tintIcons() {
        tintFromReturnIcon()
        tintToReturnIcon()
    }

    // Only the clear button of the focused search field is shown
    private fun updateCloseButtonsState() {
        closeButtonFrom.setClearButtonEnabled(requireBinding().edtSearchFrom == lastSelectedEdtSearh)
        closeButtonTo.setClearButtonEnabled(requireBinding().edtSearchTo == lastSelectedEdtSearh)
    }

    private fun populateAddressLists(lastAddresses: MutableList<HistoryAddressRec>) {
        historyAddressListAdapter.setAddresses(lastAddresses)
        // Example: three history records with one favorited give a favorites list of two rows,
        // that favorite followed by editFavorites.
        val destinations: MutableList<HistoryAddressRec> = ArrayList()
        for (a in lastAddresses) {
            if (a.isFavorited) {
                destinations.add(a)
            }
        }
        destinations.add(editFavorites)
        favoriteAddressListAdapter.setAddresses(destinations)
        historyAddressListAdapter.notifyDataSetChanged()
        favoriteAddressListAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 3002 is the request code given to frmAddressComment in hideSuggestions. Its result
        // applies the provider's current address.
        if (requestCode == 3002) {
            applyLastAddress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // The argument must be present. A missing argument throws here.
        searchMode = requireArguments().getSerializable("param_search_mode")!! as SearchMode
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with register in onViewCreated.
        EventBus.getDefault().unregister(this)
        // If the parent still expects a return, which the map and favorites screens switch off,
        // closing the sheet ends the flow with no address.
        if (suggestFragment.isNeedGoToFrmFromTag) {
            dismissWithResult(false)
        }
    }

    override fun setVisibility(visibility: Int) {
        // Calls that arrive after the fragment is detached are ignored.
        if (isAdded) {
            requireBinding().progressBar.visibility = visibility
        }
    }

    override fun onHistoryAddressEdit(historyAddressRec: HistoryAddressRec) {
        // The delete button removes the record and reloads the lists. The cancel button has no
        // action.
        AlertUtils.titledResDialog(
            StringIds.deleteHistoryTitle, StringIds.deleteHistoryMessage,
            DialogBtnData(getString(StringIds.delete), action = {
                removeHistoryAddress(historyAddressRec.address)
            }),
            DialogBtnData(getString(StringIds.cancel), null)
        ).show(childFragmentManager, null)
    }

    override fun clearList() {
        if (isAdded) {
            requireBinding().titleText.hide()
            requireBinding().subtitleText.hide()
        }
    }

    override fun getDefaultText(): String {
        return lastSelectedEdtSearh.query.toString()
    }

    override fun isCityRequired(): Boolean {
        val currentIdent = currentSearchText
        // A city is required only when the config asks for an address comment and the first
        // address or a favorite is being edited.
        return appInstance.settings.currentConfig.isNeedRequestCommentToAddress &&
                (currentIdent == orderData.getNthIdent(1) || currentIdent == "ident_favorite")
    }

    override fun isSearchActive(): Boolean {
        return addressProvider.address != null
    }

    override fun hideSuggestions() {
        // The comment screen reports back through onActivityResult with request code 3002.
        val addressCommentController: Fragment = frmAddressComment()
        addressCommentController.setTargetFragment(this, 3002)
        parentFragmentManager.beginTransaction().add(addressCommentController, "added")
            .addToBackStack("added").commit()
    }

    override fun onHistoryAddressDelete(historyAddressRec: HistoryAddressRec) {
        val singleton = AddressHistoryProvider.getInstance()
        // Replaces the stored record with one built from the address alone, then reloads the
        // lists.
        singleton.removeHistory(HistoryAddressRec(historyAddressRec.address))
        singleton.insertHistory(HistoryAddressRec(historyAddressRec.address))
        refreshAddressList()
    }

    override fun setViewState(newState: ViewState) {
        // State changes are ignored while the fragment is not added.
        if (isAdded) {
            viewState = newState
            if (newState is StateNormal) {
                // The normal state re-evaluates the favorites toggle, so it can show favorites,
                // history or suggestions.
                setFavoriteMode(requireBinding().cancelButton.statePressed)
            } else if (newState is StateSuggest) {
                requireBinding().recyclerList.adapter = suggestAdapter
            }
        }
    }

    override fun postTask(task: Runnable): Int {
        return suggestFragment.postTask(task)
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name.
     */
    fun onEventMainThread(event: EventAddFavoriteAddress) {
        saveCurrentAddress()
    }

    fun handleTaskResult(taskId: Int, task: Runnable) {
        // History results fill the lists. Any other task is handed to the suggest adapter.
        if (task is AddressHistoryTask) {
            val lastAddresses = task.history
            populateAddressLists(lastAddresses)
        } else {
            suggestAdapter.scheduleTask(taskId, task)
        }
    }

    override fun hasFocus(): Boolean {
        // Reports focus only while the fragment is resumed.
        return isResumed
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        // Adapters are created before initSearchViews, which uses the suggest adapter. History is
        // shown first.
        suggestAdapter = addressProvider.createSuggestAdapter(this)
        historyAddressListAdapter = HistoryAddressAdapter(this, this, this)
        favoriteAddressListAdapter = HistoryAddressAdapter(this, this, this)
        val rvHistory = requireBinding().recyclerList
        rvHistory.adapter = historyAddressListAdapter

        val divider: Drawable = ContextCompat.getDrawable(
            requireContext(), DrawableIds.divider
        )!!
        val dividerItemDecorator = DividerItemDecorator(
            divider, appInstance.dpToPx(21.0f)
        )
        requireBinding().recyclerList.addItemDecoration(dividerItemDecorator)
        registerForContextMenu(requireBinding().recyclerList)

        refreshAddressList()

        // Stretch the bottom sheet to the height available in the parent fragment
        requireBinding().emptyIcon.post {
            val currentDialog = dialog
            if (currentDialog != null) {
                val bottomSheet: View = currentDialog.findViewById(ViewIds.bottomSheet)!!
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val h = suggestFragment.getAvailableHeight()
                bottomSheet.layoutParams.height = h
                behavior.peekHeight = h
                view.requestLayout()
            }
        }

        // Runs last so that listeners and adapters are already in place.
        initSearchViews()
    }

    override fun setQuery(query: String, submit: Boolean) {
        lastSelectedEdtSearh.setQuery(query, submit)
    }

    override fun setMessageRes(messageRes: Int) {
        SnackbarUtils.showSnackbarRes(view, messageRes)
    }

    override fun onHistoryAddressMove(historyAddressRec: HistoryAddressRec) {
        // The record is kept for saveFavoriteAddress, which uses it instead of the provider's
        // address once a description exists.
        suggestFragment.addChildFragment(
            frmAddressDescription.newInstance(suggestFragment.backStackTag)
        )
        pendingHistoryRec = historyAddressRec
    }

    override fun showAddress(adr: Address, withoutComment: Boolean) {
        addressProvider.address = adr

        // A valid address without withoutComment stays open in suggest state. Every other case
        // saves immediately.
        if (addressProvider.isValidAddress(addressProvider.address, isCityRequired())
            && !withoutComment
        ) {
            setViewState(StateSuggest)
            suggestAdapter.bindItem(null, adr)
        } else {
            saveCurrentAddress()
        }
    }

    override fun setHintText(text: String) {
        val vHint: TextView
        // The From field writes to the title line, and the To field writes to the subtitle line.
        if (lastSelectedEdtSearh == requireBinding().edtSearchFrom) vHint =
            requireBinding().titleText else vHint = requireBinding().subtitleText
        vHint.show()
        vHint.text = text
    }

    override fun onHistoryAddressClick(addr: Any?) {
        // The sentinel opens the favorites editor and clears the parent's return flag. Every other
        // row is treated as a picked address.
        if (addr === editFavorites) {
            suggestFragment.isNeedGoToFrmFromTag = false
            suggestFragment.addFragmentWithTag(
                frmFavoriteAddress(), "favorite_address", true
            )
        } else {
            onAddressSelected(addr)
        }
    }

    override fun startSearch(searchText: String) {
        // Fills the focused field without starting a search.
        setSearchTextSilently(searchText, lastSelectedEdtSearh)
    }

    companion object
}
