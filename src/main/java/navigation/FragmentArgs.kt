package navigation

import androidx.fragment.app.Fragment
import initparams.InitParams

/** The launch parameters this fragment was created with. */
fun Fragment.args(): InitParams = requireArguments().getParcelable(INIT_PARAMS)!!

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.getInitParams(): T = args() as T
