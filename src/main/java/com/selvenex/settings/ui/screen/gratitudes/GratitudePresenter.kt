/*
 * Loads the gratitudes list when state is bound and maps it to UI states whose link clicks open
 * through the external router. It renders a Loading state and then a Content state, both titled
 * with the same gratitudes string. Mapping and link wiring run on the io scheduler, rendering
 * happens on the main thread, and the subscription is kept in disposables.
 */
package com.selvenex.settings.ui.screen.gratitudes

import domain.GetGratitudesUseCase
import com.selvenex.domain.model.settings.GratitudeModel
import mapper.GratitudeUiMapper
import model.GratitudeState
import com.selvenex.baseui.base.compose.BaseComposePresenter
import gratitude.ContentState
import gratitude.GratitudeView
import gratitude.LoadingState
import gratitude.ScreenState
import rx.subscribeSingle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import resources.ResourceWrapper
import moxy.InjectViewState
import javax.inject.Inject
import navigation.ExternalRouter
import strings.NotificationMessage

@InjectViewState
class GratitudePresenter @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val externalRouter: ExternalRouter,
    private val getGratitudesUseCase: GetGratitudesUseCase,
    private val gratitudeUiMapper: GratitudeUiMapper
) : BaseComposePresenter<ScreenState, GratitudeView>() {

    override fun bindState() {
        loadGratitudes()
    }

    private fun loadGratitudes() {
        // Loading is rendered on the subscribing thread at subscription time, before the io work
        // starts, so it always comes before the Content state.
        val stream = getGratitudesUseCase.getGratitudes()
            .map { gratitudes -> bindLinks(gratitudes) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { viewState.render(
                LoadingState(resourceWrapper.getString(NotificationMessage.GRATITUDES_TITLE))) }
            .subscribeSingle {
                // The title is read again from the same resource that the Loading state uses, so
                // both states show one string.
                val title = resourceWrapper.getString(NotificationMessage.GRATITUDES_TITLE)

                viewState.render(ContentState(title, it))
            }

        disposables.add(stream)
    }

    /**
     * The handlers are attached to the mapped states in place, and apply returns that same list,
     * so the wiring travels with the states rendered in the Content state. An empty source yields
     * an empty list with no handlers set.
     */
    private fun bindLinks(source: List<GratitudeModel>): List<GratitudeState> {
        return gratitudeUiMapper.map(source).apply {
            forEach { state ->
                state.setOnLinkClick { link -> externalRouter.openLink(link) }
            }
        }
    }
}
