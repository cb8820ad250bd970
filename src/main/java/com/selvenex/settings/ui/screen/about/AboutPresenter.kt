/*
 * Builds the About screen from the version history: it renders Loading while the history loads and
 * then Content, which holds a header and the mapped versions. If the load fails, the screen still
 * ends in Content, with a header built for no versions and an empty list. Header link and email
 * clicks are routed to the external router. The load runs on the io scheduler, rendering happens
 * on the main thread, and the subscription is kept in disposables.
 */
package com.selvenex.settings.ui.screen.about

import aboutheader.AboutHeaderUiFactory
import domain.GetVersionHistoryUseCase
import mapper.VersionUiMapper
import uimodel.AboutUiModel
import com.selvenex.baseui.base.compose.BaseComposePresenter
import about.AboutState.Content
import about.AboutState.Loading
import about.AboutState
import about.AboutView
import rx.subscribeSingle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import javax.inject.Inject
import navigation.ExternalRouter

@InjectViewState
class AboutPresenter @Inject constructor(
    private val externalRouter: ExternalRouter,
    private val aboutHeaderUiFactory: AboutHeaderUiFactory,
    private val versionUiMapper: VersionUiMapper,
    private val getVersionHistoryUseCase: GetVersionHistoryUseCase
) : BaseComposePresenter<AboutState, AboutView>() {

    override fun bindState() {
        loadVersions()

        aboutHeaderUiFactory.setOnPrimaryLinkClick { link -> externalRouter.openLink(link) }
        aboutHeaderUiFactory.setOnEmailClick { email -> externalRouter.sendEmail(email) }
        aboutHeaderUiFactory.setOnSecondaryLinkClick { link -> externalRouter.openLink(link) }
    }

    private fun loadVersions() {
        val stream = getVersionHistoryUseCase.getVersionHistory()
            .map { versionList ->
                val header = aboutHeaderUiFactory.createHeader(versionList.isNotEmpty())
                val versions = versionUiMapper.map(versionList)

                AboutUiModel(header, versions)
            }
            .onErrorReturn { throwable ->
                AboutUiModel(aboutHeaderUiFactory.createHeader(false), emptyList())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // This runs on the subscribing thread as soon as the subscription is made, before
                // the io work is scheduled, so Loading is rendered first.
                viewState.render(Loading)
            }
            .subscribeSingle { model ->
                viewState.render(Content(model))
            }

        // The subscription is held in disposables so it can be disposed along with the presenter's
        // other subscriptions.
        disposables.add(stream)
    }
}
