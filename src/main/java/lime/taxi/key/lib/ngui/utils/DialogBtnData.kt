package lime.taxi.key.lib.ngui.utils

import androidx.annotation.ColorInt

/**
 * A null colorInt keeps the default button color. A null action means a click only closes the
 * dialog.
 */
class DialogBtnData(
    val name: String,
    @ColorInt val colorInt: Int? = null,
    val action: (() -> Unit)? = null
)
