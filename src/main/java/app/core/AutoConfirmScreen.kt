/*
 * Marks the screen where a chosen car awaits confirmation, carrying its details.
 */
package app.core

import lime.taxi.taxiclient.webAPIv2.ParamAutoInfo

class AutoConfirmScreen(val autoInfo: ParamAutoInfo) : ScreenState()
