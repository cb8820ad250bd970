/*
 * Presenter for the frame-skip pro dialog with a single action. It holds only the injected Router
 * and drives the dialog through its view state.
 */
package com.selvenex.trick.detail.ui.screen.frameskip

import analytics.AnalyticsScreen
import com.selvenex.baseui.base.BasePresenter
import frameskip.FrameSkipProDialogBottomView
import javax.inject.Inject
import moxy.InjectViewState
import navigation.Router
import screens.OpenScreenCommand

@InjectViewState
class FrameSkipProDialogBottomPresenter @Inject constructor(
    private val router: Router,
) : BasePresenter<FrameSkipProDialogBottomView>() {

    fun close() {
        // The dialog closes first. Then the router runs an OpenScreenCommand for
        // AnalyticsScreen.FRAMESKIP_PRO_DIALOG with the flag set to true.
        viewState.closeDialog()
        router.execute(
            OpenScreenCommand(
                AnalyticsScreen.FRAMESKIP_PRO_DIALOG,
                true
            )
        )
    }
}
