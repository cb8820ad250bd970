/*
 * Shows a bottom-sheet confirmation dialog whose texts and button actions come from a presenter
 * built from the screen's launch arguments. Moxy calls createPresenter, which takes a presenter
 * from the injected provider and initialises it before it renders. render then fills the title,
 * subtitle and both buttons, and wires each button's click to the model's optional action. The
 * presenter ends the dialog through close.
 */
package com.selvenex.confirmation.dialog.ui.screen

import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import h7.bindView
import extensions.onClick
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ok.PresenterProvider
import s7.ConfirmationDialogIds
import s7.ConfirmationDialogLayout
import t7.ConfirmationUiModel
import u7.ConfirmationDialogView
import navigation.BaseDialogCompanion
import navigation.args
import wc.ConfirmationInitParams

class ConfirmationDialog : BaseBottomDialog(),
        BottomDialogCallbacks,
        ConfirmationDialogView {

    @Inject
    lateinit var provider: PresenterProvider<ConfirmationDialogPresenter>

    @InjectPresenter
    lateinit var presenter: ConfirmationDialogPresenter

    @ProvidePresenter
    fun createPresenter(): ConfirmationDialogPresenter {
        return provider.get().apply {
            // init must run here, before Moxy attaches the view, because the presenter renders its
            // model on first attach; arguments of another type make this cast throw.
            init(initParams = args() as ConfirmationInitParams)
        }
    }

    private val titleView by bindView<TextView>(ConfirmationDialogIds.titleView)
    private val subtitleView by bindView<TextView>(ConfirmationDialogIds.subtitleView)
    private val positiveButton by bindView<MaterialButton>(ConfirmationDialogIds.positiveButton)
    private val negativeButton by bindView<MaterialButton>(ConfirmationDialogIds.negativeButton)

    /**
     * Nothing is restored from the bundle; the texts and actions come only from the presenter's
     * model.
     */
    override fun restoreState(savedState: Bundle?) = Unit

    /**
     * Allowing state loss lets a click dismiss the dialog even after onSaveInstanceState, where a
     * plain dismiss would throw.
     */
    override fun close() = dismissAllowingStateLoss()

    override fun layoutRes() = ConfirmationDialogLayout.layout

    override fun render(uiModel: ConfirmationUiModel) = with(uiModel) {
        titleView.setText(title)
        subtitleView.setText(subtitle)
        positiveButton.setText(positiveText)
        // A null action leaves the button clickable but doing nothing.
        positiveButton.onClick { positiveAction?.invoke() }
        negativeButton.setText(negativeText)
        negativeButton.onClick { negativeAction?.invoke() }
    }

    companion object : BaseDialogCompanion() {

        override fun dialogClass(): Class<out BaseBottomDialog> = ConfirmationDialog::class.java
    }
}
