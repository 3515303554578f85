/*
 * Gives an activity a view binding: onCreate builds it with the inflater passed to the constructor
 * and sets its root as the content view.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class AbstractBaseActivityKt<BINDING : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> BINDING
) : AbstractBaseActivity() {

    private var _binding: BINDING? = null
    /**
     * Throws until onCreate has run, because _binding stays null until then.
     */
    protected val binding get() = requireNotNull(_binding)
    fun requireBinding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
    }
}
