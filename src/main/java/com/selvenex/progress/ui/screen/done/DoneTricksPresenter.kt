/*
 * Turns the user's progress stream into a list of trick widgets. Each progress emission is
 * resolved to tricks by id on the io scheduler. The tricks are mapped to UI models, which include
 * the user's pro status, then to Epoxy widgets, and delivered on the main thread. An empty result
 * closes the screen. Trick clicks reach navigateToTrick through a listener that is registered on
 * trickListUiMapper before observation starts.
 */
package com.selvenex.progress.ui.screen.done

import analytics.AnalyticsScreen
import com.selvenex.baseui.base.BasePresenter
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import mappers.TrickListUiMapper
import mappers.TrickListWidgetMapper
import model.Trick
import moxy.InjectViewState
import navigation.Router
import routes.TrickCategoryRoute
import routes.TrickRoute
import rx.subscribeOnNext
import tricks.TricksWithIdsGetUseCase
import usecases.ObserveProgressUseCase
import usecases.UserIsProUseCase
import views.DoneTricksView

@InjectViewState
class DoneTricksPresenter @Inject constructor(
    private val router: Router,
    private val observeProgressUseCase: ObserveProgressUseCase,
    private val tricksWithIdsGetUseCase: TricksWithIdsGetUseCase,
    private val trickListWidgetMapper: TrickListWidgetMapper,
    private val trickListUiMapper: TrickListUiMapper,
    private val userIsProUseCase: UserIsProUseCase,
) : BasePresenter<DoneTricksView>() {

    private var trickCategory: TrickCategory? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Registered before observeProgress, so the listener is already set when the mapper builds
        // the first models.
        trickListUiMapper.setOnTrickClickListener { navigateToTrick(it) }
        observeProgress()
    }

    private fun observeProgress() {
        // flatMap starts a new lookup for every progress emission without cancelling earlier ones,
        // so results from overlapping lookups can arrive in any order.
        observeProgressUseCase.execute().flatMap { tricksWithIdsGetUseCase.execute(it).toFlowable() }
            .map {
                // Pro status is read on every emission, so each rebuild uses its current value.
                val models = trickListUiMapper.map(it, emptyList(), null, userIsProUseCase.execute())
                trickListWidgetMapper.map(models)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.setLoading(true) }
            .doOnEach { viewState.setLoading(false) }
            .subscribeOnNext {
                // With no widgets, the screen goes back instead of rendering an empty list.
                if (it.isEmpty()) viewState.goBack()
                else viewState.showWidgets(it)
            }
            .also { compositeDisposable.add(it) }
    }

    private fun navigateToTrick(trick: Trick) {
        // The route is tagged with DONE_TRICKS_SCREEN as the analytics source of the navigation.
        router.navigateTo(
            TrickRoute(
                trickId = trick.id,
                screen = AnalyticsScreen.DONE_TRICKS_SCREEN,
                trick = trick.entity,
            )
        )
    }

    fun setInitParams(initParams: TrickCategoryRoute) {
        trickCategory = initParams.category
    }
}
