/*
 * Builds the gratitudes screen state from a one-shot flow. The flow calls the use case once, maps
 * the domain items to UI models whose link clicks go through the external router, wraps the
 * outcome with asResult, and turns each Resource into a Loading, Error or Content state that
 * carries the localized title. The result is shared as a StateFlow in viewModelScope, with the
 * upstream work moved onto the context from M_2.b().
 */
package com.selvenex.settings.ui.screen.gratitudes

import Gd.M_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import common.Resource
import common.asResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mapper.GratitudeUiMapper
import model.GratitudeUiModel
import navigation.ExternalRouter
import resources.ResourceWrapper
import state.GratitudesUiState
import strings.R
import usecase.GetGratitudesUseCase

@HiltViewModel
class GratitudesViewModel @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val externalRouter: ExternalRouter,
    private val getGratitudesUseCase: GetGratitudesUseCase,
    private val gratitudeUiMapper: GratitudeUiMapper
) : ViewModel() {
    /**
     * The upstream starts with the first collector and stops 5 seconds after the last one leaves.
     * A configuration change within that window keeps the loaded state, while a later return
     * reloads it. Until the first emission, collectors see Loading with the title.
     */
    val uiState: StateFlow<GratitudesUiState> = loadGratitudes()
        .flowOn(M_2.b())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(TIMEOUT_MILLIS),
            initialValue = GratitudesUiState.Loading(resourceWrapper.getString(R.string.gratitudes_title))
        )

    private fun loadGratitudes(): Flow<GratitudesUiState> = flow { emit(getGratitudesUseCase()) }
        .map { gratitudes -> mapGratitudes(gratitudes) }
        .asResult()
        .map { result ->
            val title = resourceWrapper.getString(R.string.gratitudes_title)
            // The when covers every Resource case, so each emission becomes exactly one screen
            // state.
            when (result) {
                Resource.Loading -> GratitudesUiState.Loading(title)
                is Resource.Error -> GratitudesUiState.Error(title)
                is Resource.Success -> GratitudesUiState.Content(title, result.data)
            }
        }

    /**
     * onEach returns the same list, so every model already has its link callback when it reaches
     * Content.
     */
    private fun mapGratitudes(gratitudesDomain: List<GratitudeDomain>): List<GratitudeUiModel> =
        gratitudeUiMapper.map(gratitudesDomain).onEach { gratitudeUi ->
            gratitudeUi.setOnLinkClick { link -> externalRouter.openLink(link) }
        }

    companion object {
        private const val TIMEOUT_MILLIS = 5_000L
    }
}
