/*
 * Loads the version history and turns it into the about screen's state. Link, email and social
 * taps go to the external router. The state starts as Loading and becomes Loaded once the use
 * case's result is awaited; that upstream work runs on the IO dispatcher.
 */
package com.selvenex.settings.ui.screen.about

import navigation.ExternalRouter
import factory.AboutHeaderUiFactory
import mapper.VersionUiMapper
import model.AboutContent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import domain.GetVersionHistoryUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx2.await

class AboutViewModel(
    private val externalRouter: ExternalRouter,
    private val aboutHeaderUiFactory: AboutHeaderUiFactory,
    private val versionUiMapper: VersionUiMapper,
    private val getVersionHistoryUseCase: GetVersionHistoryUseCase
) : ViewModel() {

    /**
     * The header only receives whether any versions exist, so an empty history gives a header
     * built with false. WhileSubscribed(5000) keeps loading alive for five seconds after the last
     * collector leaves, so a quick configuration change reuses the value instead of loading again.
     */
    val uiState = flow { emit(getVersionHistoryUseCase.execute().await()) }
        .map { AboutContent(aboutHeaderUiFactory.create(it.isNotEmpty()), versionUiMapper.map(it)) }
        .map(AboutUiState::Loaded)
        .flowOn(Dispatchers.IO)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AboutUiState.Loading)


    fun openBrowser(link: String) {
        viewModelScope.launch {
            externalRouter.openUrl(link)
        }
    }

    fun openEmail(email: String) {
        viewModelScope.launch {
            externalRouter.openEmail(email)
        }
    }

    /**
     * Social links take the same openUrl path as openBrowser.
     */
    fun openSocial(link: String) {
        viewModelScope.launch {
            externalRouter.openUrl(link)
        }
    }
}
