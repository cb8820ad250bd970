/*
 * Builds the state of a selection dialog from the route held in saved state, and it reports the
 * user's choice back through a dialog result handler. The flow maps the route's options to
 * selection items, marking those whose key equals selectedKey. It emits a single Content state
 * after the initial Loading. Both actions send their result under the route's requestKey, so the
 * caller receiving it can match it.
 */
package com.selvenex.common.dialogs.selection

import Gd.M_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dialogresults.DialogResultHandler
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import navigation.Router
import navigation.getRoute
import selectionitems.SelectionItem
import selectionroutes.SelectionRoute

internal class SelectionViewModel(
    state: SavedStateHandle,
    private val router: Router,
    private val dialogResultHandler: DialogResultHandler,
): ViewModel() {

    private val route: SelectionRoute = (state.getRoute() as SelectionRoute)

    val selectionFlow = flow {

        val title = route.title
        val description = route.description
        // Confirm is enabled whenever the route carries a confirmKey, whichever item is marked
        // selected.
        val hasSelectedItem = route.confirmKey != null
        val items = route.options.map { item ->
            SelectionItem(
                key = item.key,
                title = item.title,
                isSelected = item.key == route.selectedKey,
                isDisabled = item.isDisabled,
                subtitle = item.subtitle,
            )
        }

        emit(
            SelectionState.Content(
                title = title,
                description = description,
                isConfirmEnabled = hasSelectedItem,
                items = items,
            )
        )
    }
    .flowOn(M_2.b())
    .stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = SelectionState.Loading,
    )

    fun selectItem(key: String) {
        viewModelScope.launch {
            // The dialog is left first, then the tapped key is sent as the result.
            router.back()
            dialogResultHandler.sendResult(route.requestKey, key)
        }
    }

    fun confirm() {
        viewModelScope.launch {
            // The route's confirmKey is sent as the result without leaving the dialog.
            dialogResultHandler.sendResult(route.requestKey, route.confirmKey)
        }
    }
}
