package com.selvenex.place.detail.ui.screen.w3wdialog

import android.os.Bundle
import android.view.View
import basescreens.BaseBottomDialog
import basescreens.BottomDialogCallbacks
import com.google.android.material.bottomsheet.BottomSheetDialog
import dialogresult.DialogResultHandler
import inject.PresenterProvider
import moxy.MvpView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.BaseDialogCompanion
import navigation.args
import placedetailres.Ids
import placedetailres.Layouts
import screenparams.ThreeWordsExplanationParams
import viewext.click
import viewext.viewBinding

/**
 * Bottom dialog that explains three-word addresses; confirming sends the request code from its
 * args back through dialogResultHandler.
 */
class ThreeWordsExplanationBottomDialog : BaseBottomDialog(), BottomDialogCallbacks, MvpView {

    lateinit var provider: PresenterProvider

    private val dismissView: View by viewBinding(Ids.dismissButton)

    private val confirmView: View by viewBinding(Ids.confirmButton)

    @InjectPresenter
    lateinit var presenter: ThreeWordsExplanationPresenter

    @ProvidePresenter
    fun createPresenter(): ThreeWordsExplanationPresenter = provider.get()

    lateinit var dialogResultHandler: DialogResultHandler

    override fun layoutRes() = Layouts.threeWordsExplanationDialog

    /**
     * Nothing is restored here; the request code is read again from args each time the view is
     * created.
     */
    override fun restoreState(savedState: Bundle?) { }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.run {
            Q0(3)
        }
        (dialog as? BottomSheetDialog)?.behavior?.run {
            P0(true)
        }

        // The cast throws if the dialog was opened with any other params type.
        val initParams = (args() as ThreeWordsExplanationParams)
        val dialogResult = initParams.requestCode

        // Dismissing this way delivers no result, so the caller only hears back on confirm.
        dismissView.click { dismissAllowingStateLoss() }
        confirmView.click {
            // The result is delivered before the dialog is dismissed.
            dialogResultHandler.deliverResult(dialogResult)
            dismissAllowingStateLoss()
        }
    }

    companion object : BaseDialogCompanion() {
        override fun dialogClass() = ThreeWordsExplanationBottomDialog::class.java
    }
}
