/*
 * Shows a bottom-sheet dialog with rate, later and never buttons, and forwards each click to the
 * presenter. The presenter records the choice and then calls back closeDialog on this view. Moxy
 * fills the presenter field through createPresenter, which reads the injected provider, so
 * provider must be set before Moxy asks for a presenter.
 */
package com.selvenex.rate.ui.screen

import android.os.Bundle
import android.view.View
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.BaseDialogCompanion
import ok.PresenterProvider
import rateres.AppRateIds
import rateres.AppRateLayout
import rateview.AppRateView
import h7.bindView
import extensions.onClick

class AppRateDialogFragment : BaseBottomDialog(), BottomDialogCallbacks, AppRateView {

    @field:InjectPresenter
    lateinit var presenter: AppRateDialogPresenter

    companion object : BaseDialogCompanion() {
        override fun dialogClass(): Class<AppRateDialogFragment> = AppRateDialogFragment::class.java
    }

    @Inject
    lateinit var provider: PresenterProvider<AppRateDialogPresenter>

    override fun layoutRes() = AppRateLayout.LAYOUT

    /**
     * These views are resolved by id from the layout given by layoutRes, so they are only touched
     * in onViewCreated, after inflation.
     */
    private val rateButton by bindView<View>(AppRateIds.RATE_BUTTON)
    private val laterButton by bindView<View>(AppRateIds.LATER_BUTTON)
    private val neverButton by bindView<View>(AppRateIds.NEVER_BUTTON)

    /**
     * The binder's providePresenter calls this, and each call returns whatever provider.get()
     * yields.
     */
    @ProvidePresenter
    fun createPresenter(): AppRateDialogPresenter = provider.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rateButton.onClick { presenter.onRateClicked() }
        laterButton.onClick { presenter.onLaterClicked() }
        neverButton.onClick { presenter.onNeverClicked() }
    }

    /**
     * Left empty because the dialog keeps no state of its own to restore.
     */
    override fun restoreState(savedState: Bundle?) {}

    override fun closeDialog() {
        // Allowing state loss lets the dismiss proceed even when the presenter calls it after the
        // host has saved its state, where a plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss()
    }
}
