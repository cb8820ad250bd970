package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows this dialog, tagged with its class name. */
fun DialogFragment.showDialog(fragmentManager: FragmentManager) {
    show(fragmentManager, javaClass.name)
}
