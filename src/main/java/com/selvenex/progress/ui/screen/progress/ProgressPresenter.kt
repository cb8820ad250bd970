/*
 * Builds the progress screen's content and handles taps on it. On first attach it registers the
 * card click handlers, then subscribes to a stream of progress changes. Each emission reloads the
 * full progress list, maps it first to card UI models and then to view models, and hands the
 * result to the view on the main thread. The loaded flag lets a failed load close the screen only
 * when nothing has been shown yet.
 */
package com.selvenex.progress.ui.screen.progress

import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.trick.TrickCategory
import logging.Logger
import rx.subscribeOnNext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import resources.ResourceWrapper
import mc.ProgressCardMapper
import mc.ProgressViewModelMapper
import moxy.InjectViewState
import config.ConfigRepository
import pc.ProgressView
import analytics.AnalyticsScreen
import q9.GetProgressUseCase
import usecases.ObserveProgressUseCase
import javax.inject.Inject
import navigation.ExternalRouter
import navigation.Router
import routes.TrickCategoryRoute
import strings.NotificationMessage
import common.Notificator

@InjectViewState
class ProgressPresenter @Inject constructor(
    private val router: Router,
    private val notificator: Notificator,
    private val externalRouter: ExternalRouter,
    private val resourceWrapper: ResourceWrapper,
    private val configRepository: ConfigRepository,
    private val getProgressUseCase: GetProgressUseCase,
    private val observeProgressUseCase: ObserveProgressUseCase,
    private val progressCardUiMapper: ProgressCardMapper,
    private val progressViewModelMapper: ProgressViewModelMapper,
) : BasePresenter<ProgressView>() {

    private var selectedCategory: TrickCategory? = null
    private var loaded = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Both handlers are registered before the change subscription starts, so they are in place
        // by the time any cards are mapped.
        progressCardUiMapper.onTrickCategoryClick { trickCategory ->
            router.navigate(TrickCategoryRoute(trickCategory, emptyList(), AnalyticsScreen.PROGRESS_SCREEN))
        }

        // The outgoing text is the localized template formatted with the current config message,
        // and it is sent along with the uri that was tapped.
        progressCardUiMapper.onMessageUrlClick { uri ->
            val message = resourceWrapper.getString(NotificationMessage.progress_message_template).format(configRepository.currentMessage)

            externalRouter.writeToWhatsApp(message, uri)
        }

        // Every emission triggers a fresh loadProgresses, and each load's subscription is added to
        // the same disposables.
        disposables.add(observeProgressUseCase.execute().toObservable().subscribeOn(Schedulers.io()).subscribeOnNext { loadProgresses() })
    }

    private fun loadProgresses() {
        disposables.add(getProgressUseCase.get()
            .map { progresses -> progressCardUiMapper.mapProgresses(selectedCategory, progresses) }
            .map { progressUis -> progressViewModelMapper.mapToViewModels(progressUis) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ widgets ->
                           loaded = true
                           viewState.showProgress(widgets)
                       }, {
                           Logger.d(it)
                           notificator.makeToast(NotificationMessage.progress_loading_error)

                           // For example, if the very first load fails, the screen closes after
                           // the toast; once any load has succeeded, later failures only show the
                           // toast.
                           if (!loaded) viewState.navigateBack()
                       }))
    }
}
