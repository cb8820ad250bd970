package bottomdialog

import android.os.Bundle
import androidx.annotation.LayoutRes

/** Hooks a bottom dialog gives its base: the layout to show and the state to restore. */
interface BottomDialogCallbacks {

    @LayoutRes
    fun layoutRes(): Int

    fun restoreState(savedState: Bundle?)
}
