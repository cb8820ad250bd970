package actions

import androidx.annotation.StringRes
import model.DetailedTrickAction

/** One entry of the trick's options row. */
class DetailedTrickActionItem(val action: DetailedTrickAction, @StringRes val title: Int) {
    var actionClick: () -> Unit = {}
    fun setOnActionClick(listener: () -> Unit) { actionClick = listener }
}
