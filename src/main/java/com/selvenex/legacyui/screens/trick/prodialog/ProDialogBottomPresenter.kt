/*
 * Loads a trick by the id in the init params, maps it to a card model and shows it; if loading
 * fails it logs the error and closes. On first attach it records that the pro dialog was shown,
 * starts the load, and makes the mapper's trick clicks trigger the shake animation. setInitParams
 * must run before the first attach, because both analytics and loading read initParams.
 */
package com.selvenex.legacyui.screens.trick.prodialog

import analytics.TrickAnalytics
import analytics.AnalyticsScreen
import com.selvenex.baseui.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import moxy.InjectViewState
import navigation.Router
import prodialogview.ProDialogBottomView
import screens.OpenScreenCommand
import screenparams.TrickInitParams
import javax.inject.Inject
import mappers.TrickListUiMapper
import repository.TrickRepository

@InjectViewState
class ProDialogBottomPresenter @Inject constructor(
    private val router: Router,
    private val trickAnalytics: TrickAnalytics,
    private val trickListUiMapper: TrickListUiMapper,
    private val trickRepository: TrickRepository
) : BasePresenter<ProDialogBottomView>() {
    private lateinit var initParams: TrickInitParams

    fun setInitParams(params: TrickInitParams) {
        initParams = params
    }

    private fun loadTrick() {
        // The map step comes before observeOn, so the UI mapping runs on the io scheduler and only
        // showTrick runs on the main thread.
        disposables.add(
            trickRepository.getTrick(initParams.trickId)
                .map(trickListUiMapper::mapToTrickUi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showTrick(it)
                }, {
                    Logger.d(it)
                    closeDialog()
                })
        )
    }

    /**
     * Both dismisses the dialog and navigates with an OpenScreenCommand for TRICK_PRO_DIALOG.
     * Background taps and load failures take this same path.
     */
    fun closeDialog() {
        viewState.closeDialog()
        router.navigateTo(OpenScreenCommand(AnalyticsScreen.TRICK_PRO_DIALOG, true))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        trickAnalytics.trackProDialogShown(initParams.trickId)
        loadTrick()
        trickListUiMapper.setOnTrickClickListener { viewState.playShakeAnimation() }
    }
}
