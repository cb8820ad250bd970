package bindingutils

import android.view.View
import androidx.fragment.app.Fragment

/** The fragment's view binding, bound to its view on first use. */
fun <B> Fragment.viewBinding(bind: (View) -> B): Lazy<B> = lazy { bind(requireView()) }
