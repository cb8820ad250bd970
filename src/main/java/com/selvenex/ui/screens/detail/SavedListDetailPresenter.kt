/*
 * Runs the saved-list detail screen: it loads one list by id, maps it to a UI model, and handles
 * removing tricks, renaming and deleting. applyInitParams must set the id before Moxy calls
 * onFirstViewAttach. That callback wires the mapper's callbacks, starts the load and listens for
 * dialog results by request code. Each Rx chain does its work on the io scheduler and returns to
 * the main thread before it touches viewState.
 */
package com.selvenex.ui.screens.detail

import com.selvenex.baseui.base.BasePresenter
import logging.Logger
import rx.subscribeOnNext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import resources.ResourceWrapper
import moxy.InjectViewState
import of.SavedListDetailedUiMapper
import analytics.AnalyticsScreen
import q9.DeleteListUseCase
import q9.RemoveTrickFromListUseCase
import q9.SimpleSavedListGetUseCase
import views.SavedListDetailView
import navigation.Router
import wc.ConfirmationInitParams
import params.CreateListInitParams
import wc.SavedListDetailInitParams
import routes.TrickDetailRoute
import common.DialogResultHandler
import strings.NotificationMessage
import common.Notificator

@InjectViewState
class SavedListDetailPresenter @Inject constructor(
    private val router: Router,
    private val notificator: Notificator,
    private val dialogResultHandler: DialogResultHandler,
    private val simpleSavedListGetUseCase: SimpleSavedListGetUseCase,
    private val removeTrickFromListUseCase: RemoveTrickFromListUseCase,
    private val deleteListUseCase: DeleteListUseCase,
    private val resourceWrapper: ResourceWrapper,
    private val savedListDetailedUiMapper: SavedListDetailedUiMapper,
) : BasePresenter<SavedListDetailView>() {

    companion object {
        // Request codes used to match dialog results to this screen
        private const val DELETE_LIST_REQUEST = 100
        /**
         * Sent as the rename dialog's id and observed in subscribeRenameResult, so both must use
         * this same value for the new name to arrive.
         */
        private const val RENAME_LIST_REQUEST = 102
    }

    /**
     * Only applyInitParams sets this, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listId: String

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        with(savedListDetailedUiMapper) {
            setOnTrickClickListener { item ->
                router.openTrickDetail(TrickDetailRoute(item.id, AnalyticsScreen.SAVED_LIST_SCREEN, cachedTrick = item.entity))
            }
            // Drops the row from the view by id and reports true to the mapper; the removal use
            // case runs only through removeTrick.
            setOnTrickRemoveRequest { item ->
                viewState.removeTrickItem(item.id)
                true
            }
            setOnRenameClickListener {
                showRenameListDialog()
            }
            setOnDeleteClickListener {
                showDeleteListDialog()
            }
        }

        loadList(listId)
        // From first attach on, every DELETE_LIST_REQUEST result starts deleteList for the current
        // listId, and the emitted value is ignored.
        subscribeDeleteConfirmation()
        subscribeRenameResult()
    }

    fun applyInitParams(savedListDetailInitParams: SavedListDetailInitParams) {
        listId = savedListDetailInitParams.listId
    }

    private fun subscribeDeleteConfirmation() {
        dialogResultHandler.observeResult(DELETE_LIST_REQUEST)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { deleteList(listId) }
            .also { disposables.add(it) }
    }

    private fun subscribeRenameResult() {
        // The chosen name only updates the displayed name; nothing here stores it.
        dialogResultHandler.observeSelection(RENAME_LIST_REQUEST)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOnNext { newName ->
                viewState.setListName(newName)
            }
            .also { disposables.add(it) }
    }

    private fun showDeleteListDialog() {
        // resultKey ties this confirmation to subscribeDeleteConfirmation, and all four texts are
        // resolved when the dialog opens.
        router.showAlertDialog(
            ConfirmationInitParams(
                title = resourceWrapper.getString(NotificationMessage.deleteListTitle),
                subtitle = resourceWrapper.getString(NotificationMessage.deleteListMessage),
                positiveText = resourceWrapper.getString(NotificationMessage.deleteAction),
                negativeText = resourceWrapper.getString(NotificationMessage.cancelAction),
                resultKey = DELETE_LIST_REQUEST
            )
        )
    }

    private fun showRenameListDialog() {
        router.showRenameDialog(
            CreateListInitParams(
                id = RENAME_LIST_REQUEST,
                initialTitle = listId
            )
        )
    }

    private fun deleteList(listId: String) {
        // Both the success and error branches call hideLoading, so the loader ends once the delete
        // finishes.
        viewState.showLoading()
        deleteListUseCase.delete(listId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.hideLoading()
                    viewState.showEmptyState()
                },
                { error ->
                    viewState.hideLoading()
                    Logger.d(error)
                    notificator.showToast(resourceWrapper.getString(NotificationMessage.deleteListError))
                }
            )
            .also { disposables.add(it) }
    }

    private fun loadList(listId: String) {
        viewState.showLoading()
        // map sits before observeOn, so mapping runs upstream, and only the main-thread stage
        // touches viewState.
        simpleSavedListGetUseCase.get(listId)
            .subscribeOn(Schedulers.io())
            .map { list -> savedListDetailedUiMapper.map(list) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { viewState.hideLoading() }
            .subscribe(
                { uiModel ->
                    viewState.showUiModel(uiModel)
                    viewState.showTitle(uiModel.title)
                },
                { error ->
                    viewState.hideLoading()
                    // doOnNext runs only on emitted items, so the error path hides the loader
                    // itself and then falls back to the empty state.
                    Logger.d(error)
                    notificator.showToast(resourceWrapper.getString(NotificationMessage.loadListError))
                    viewState.showEmptyState()
                }
            )
            .also { disposables.add(it) }
    }

    fun removeTrick(trickId: Long) {
        // On success the whole list reloads, which shows the loader again; on failure the current
        // UI stays and only a toast appears.
        removeTrickFromListUseCase.remove(listId, trickId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadList(listId) },
                { error ->
                    Logger.d(error)
                    notificator.showToast(resourceWrapper.getString(NotificationMessage.removeTrickError))
                }
            )
            .also { disposables.add(it) }
    }
}
