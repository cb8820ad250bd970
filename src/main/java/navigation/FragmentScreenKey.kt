package navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import initparams.InitParams

/** Companion of a fragment: names its class and creates it with its launch parameters. */
abstract class FragmentScreenKey {

    abstract fun fragmentClass(): Class<out Fragment>

    fun newInstance(params: InitParams): Fragment =
        fragmentClass().getDeclaredConstructor().newInstance().apply {
            arguments = bundleOf(INIT_PARAMS to params)
        }
}
