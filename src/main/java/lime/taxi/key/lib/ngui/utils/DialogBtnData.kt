package lime.taxi.key.lib.ngui.utils

import androidx.annotation.ColorRes

/**
 * A null colorRes keeps the default button color. A null action means a click only closes the
 * dialog.
 */
class DialogBtnData(
    val name: String,
    @ColorRes val colorRes: Int? = null,
    val action: (() -> Unit)? = null
)
