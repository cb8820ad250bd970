/*
 * Shows a bottom sheet whose one button closes it and moves on to another screen. The binder asks
 * createPresenter for the presenter, and createPresenter takes it from the injected Provider. The
 * presenter then calls back through closeDialog. Injection must finish before Moxy asks for the
 * presenter, because createPresenter reads the provider.
 */
package com.selvenex.trick.detail.ui.screen.frameskip

import android.os.Bundle
import android.view.View
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import h7.bindView
import extensions.onClick
import frameskip.FrameSkipProDialogBottomView
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import navigation.BaseDialogCompanion
import res.TrickSheetIds
import res.TrickSheetLayouts

class FrameSkipProDialogBottomDialog : BaseBottomDialog(), BottomDialogCallbacks, FrameSkipProDialogBottomView {

    @Inject
    lateinit var provider: Provider<FrameSkipProDialogBottomPresenter>

    @InjectPresenter
    lateinit var presenter: FrameSkipProDialogBottomPresenter

    /**
     * The bound view is the frameSkipProButton. It is read only in onViewCreated, once the layout
     * exists.
     */
    private val rootView by bindView<View>(TrickSheetIds.frameSkipProButton)

    fun createPresenter(): FrameSkipProDialogBottomPresenter = provider.get()

    /**
     * Nothing is restored because the dialog keeps no state of its own.
     */
    override fun restoreState(savedState: Bundle?) {}

    override fun closeDialog() {
        // Allowing state loss lets the close go through even if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }

    override fun layoutRes(): Int = TrickSheetLayouts.frameSkipProDialog

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A tap goes to the presenter rather than closing here, so closing and routing stay
        // together.
        rootView.onClick {
            presenter.close()
        }
    }

    companion object : BaseDialogCompanion() {
        override fun dialogClass(): Class<*> = FrameSkipProDialogBottomDialog::class.java
    }
}
