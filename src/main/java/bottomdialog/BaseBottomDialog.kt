package bottomdialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import di.appComponent
import di.injectMembers
import moxy.MvpBottomSheetDialogFragment

/**
 * Base of the app's bottom dialogs: injects the dialog's members before Moxy creates its
 * presenters, shows the layout of [layoutRes] and hands the saved state to [restoreState].
 */
abstract class BaseBottomDialog : MvpBottomSheetDialogFragment(), BottomDialogCallbacks {

    override fun onAttach(context: Context) {
        context.appComponent().injectMembers(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        restoreState(savedInstanceState)
    }
}
