package navigation

import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import destination.Destination
import initparams.InitParams

/**
 * Companion of a dialog fragment: names its class and creates it with its launch parameters in
 * the arguments under [INIT_PARAMS].
 */
abstract class BaseDialogCompanion : ScreenFactory {

    abstract fun dialogClass(): Class<*>

    fun newInstance(params: InitParams): Fragment = create(params)

    override fun newInstance(destination: Destination?): Fragment = create(destination)

    private fun create(params: Parcelable?): Fragment =
        (dialogClass().getDeclaredConstructor().newInstance() as Fragment).apply {
            arguments = bundleOf(INIT_PARAMS to params)
        }
}
