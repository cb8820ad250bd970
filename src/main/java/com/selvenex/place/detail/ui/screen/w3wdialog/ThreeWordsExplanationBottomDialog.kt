/*
 * A bottom sheet dialog that opens fully expanded and offers two buttons. Dismiss closes it with
 * no result. Confirm reports the request code from its screen arguments through the injected
 * result handler and then closes. Its presenter comes from the injected provider, and no saved
 * state is restored.
 */
package com.selvenex.place.detail.ui.screen.w3wdialog

import android.os.Bundle
import android.view.View
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import common.DialogResultHandler
import ok.PresenterProvider
import javax.inject.Inject
import moxy.MvpView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.BaseDialogCompanion
import navigation.args
import placedetailres.Ids
import placedetailres.Layouts
import screenparams.ThreeWordsExplanationParams
import extensions.onClick
import h7.bindView

class ThreeWordsExplanationBottomDialog : BaseBottomDialog(), BottomDialogCallbacks, MvpView {

    @Inject
    lateinit var provider: PresenterProvider<ThreeWordsExplanationPresenter>

    private val dismissView: View by bindView(Ids.dismissButton)

    private val confirmView: View by bindView(Ids.confirmButton)

    @InjectPresenter
    lateinit var presenter: ThreeWordsExplanationPresenter

    /**
     * Moxy calls this to build the presenter, so provider must already be injected here; the
     * lateinit property throws UninitializedPropertyAccessException otherwise.
     */
    @ProvidePresenter
    fun createPresenter(): ThreeWordsExplanationPresenter = provider.get()

    @Inject
    lateinit var dialogResultHandler: DialogResultHandler

    override fun layoutRes() = Layouts.threeWordsExplanationDialog

    override fun restoreState(savedState: Bundle?) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.run {
            // With the sheet expanded and skipCollapsed set, dragging it down hides the sheet
            // instead of stopping at the collapsed peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        (dialog as? BottomSheetDialog)?.behavior?.run {
            skipCollapsed = true
        }

        // The cast throws ClassCastException if the dialog was opened with a different params
        // type.
        val initParams = (args() as ThreeWordsExplanationParams)
        val dialogResult = initParams.requestCode

        // dismissAllowingStateLoss still closes after the host has saved its state, where plain
        // dismiss would throw IllegalStateException.
        dismissView.onClick { dismissAllowingStateLoss() }
        confirmView.onClick {
            // The same request code is passed as both arguments, so the receiver learns only that
            // confirm was pressed for that request.
            dialogResultHandler.sendResult(dialogResult, dialogResult)
            dismissAllowingStateLoss()
        }
    }

    companion object : BaseDialogCompanion() {
        override fun dialogClass() = ThreeWordsExplanationBottomDialog::class.java
    }
}
