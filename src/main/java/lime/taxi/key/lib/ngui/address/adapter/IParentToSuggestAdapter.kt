/*
 * Declares the callbacks a suggestion adapter uses to drive its host: view state, searching, query
 * and hint text, focus, visibility, messages, clearing and showing a chosen address. setQuery
 * submits and showAddress keeps the comment unless the caller says otherwise.
 */
package lime.taxi.key.lib.ngui.address.adapter

import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.suggest.ViewState

interface IParentToSuggestAdapter {
    fun setViewState(newState: ViewState)
    fun startSearch(searchText: String)
    fun getDefaultText(): String
    fun isSearchActive(): Boolean
    fun isCityRequired(): Boolean
    fun hideSuggestions()
    fun clearList()
    fun hasFocus(): Boolean
    fun setQuery(query: String, submit: Boolean = false)

    fun postTask(task: Runnable): Int
    fun setVisibility(visibility: Int)
    fun setMessageRes(resId: Int)

    fun showAddress(adr: Address, withoutComment: Boolean = false)

    fun setHintText(text: String)
}
