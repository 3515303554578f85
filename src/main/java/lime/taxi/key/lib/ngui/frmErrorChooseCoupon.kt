/*
 * Shows an error screen whose two texts come from the launching intent's extras, then closes with
 * a result code that tells the caller which of its two buttons was pressed. The buttons set result
 * 2 or 3, so the caller must read the code to know which choice was made.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.binding.ScrollButtonsBinding2 as FrmerrorchoosecouponBinding
import app.res.DrawableIds
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class frmErrorChooseCoupon : AbstractBaseActivityKt<FrmerrorchoosecouponBinding>(FrmerrorchoosecouponBinding::inflate) {

    private fun finishWithContinue() {
        setResult(3)
        finish()
    }

    private fun finishWithOk() {
        setResult(2)
        finish()
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // The layout is shared with the invite screen, whose views it shows by default.
        binding.root.findViewById<View>(DrawableIds.scrollButtonsLayout)!!.visibility = View.GONE
        // Only these four views are forced visible; the rest of the shared layout keeps whatever
        // visibility it already has.
        for (view in listOf(binding.subtitleText, binding.titleText, binding.firstButton, binding.materialButton)) {
            view.visibility = View.VISIBLE
        }
        val extras = intent.extras
        if (extras != null) {
            // The "title" extra fills subtitleText and "message" fills titleText; a missing, null
            // or empty value keeps the layout's default text.
            if (extras.containsKey("title")) {
                val string = extras.getString("title")
                if (!TextUtils.isEmpty(string)) {
                    binding.subtitleText.text = string
                }
            }
            if (extras.containsKey("message")) {
                val string2 = extras.getString("message")
                if (!TextUtils.isEmpty(string2)) {
                    binding.titleText.text = string2
                }
            }
        }
        // firstButton finishes with result 2 and materialButton with result 3.
        binding.firstButton.setOnClickListenerWithDebounce {
            finishWithOk()
        }
        binding.materialButton.setOnClickListenerWithDebounce {
            finishWithContinue()
        }
    }

    companion object
}
