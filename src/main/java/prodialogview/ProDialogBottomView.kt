/*
 * Moxy view contract of the pro bottom sheet: show a trick, close, or shake.
 */
package prodialogview

import e7.TrickCardModel
import moxy.MvpView

interface ProDialogBottomView : MvpView {
    fun showTrick(trickUi: TrickCardModel)
    fun closeDialog()
    fun playShakeAnimation()
}
