/*
 * Moxy view of the rate dialog; closing runs once, never replayed.
 */
package rateview

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

interface AppRateView : MvpView {

    @OneExecution
    fun closeDialog()
}
