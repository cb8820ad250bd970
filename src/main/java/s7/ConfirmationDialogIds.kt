package s7

import com.selvenex.yury.rollertutor.R

/** View ids of the confirmation dialog's layout. */
object ConfirmationDialogIds {
    val titleView = R.id.titleView
    val subtitleView = R.id.subtitleView
    val positiveButton = R.id.positiveButton
    val negativeButton = R.id.negativeButton
}

object ConfirmationDialogLayout {
    val layout = R.layout.dialog_confirmation
}
