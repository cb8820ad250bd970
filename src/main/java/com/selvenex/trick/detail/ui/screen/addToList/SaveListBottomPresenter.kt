/*
 * Drives the save-to-list sheet. On first view attach it registers tap handlers on the mapper,
 * loads the saved lists on an IO scheduler, turns them into widgets and shows them. Picking a list
 * adds the trick through the use case and on success returns the list id under the request key.
 * The new-list action returns a result at once. Every outcome, including load or save errors that
 * log and show a notification, ends by dismissing the view.
 */
package com.selvenex.trick.detail.ui.screen.addToList

import com.selvenex.baseui.base.BasePresenter
import common.DialogResultHandler
import strings.NotificationMessage
import javax.inject.Inject
import common.Notificator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import moxy.InjectViewState
import savedlistmappers.SavedListUiMapper
import savedlists.SavedListsRepository
import savedlistusecases.SavedListTrickAddUseCase
import routes.SaveListInitParams
import savelistview.SaveListView

@InjectViewState
class SaveListBottomPresenter @Inject constructor(
   private val notificator: Notificator,
   private val savedListsRepository: SavedListsRepository,
   private val savedListUiMapper: SavedListUiMapper,
   private val savedListTrickAddUseCase: SavedListTrickAddUseCase,
   private val dialogResultHandler: DialogResultHandler
) :
   BasePresenter<SaveListView>() {
   /**
    * Set by the dialog's presenter factory through setInitParams; reading it earlier throws
    * UninitializedPropertyAccessException.
    */
   private lateinit var initParams: SaveListInitParams

   fun setInitParams(initParams: SaveListInitParams) {
      this.initParams = initParams
   }

   private fun saveTrick(listId: String) {
      compositeDisposable.add(
         savedListTrickAddUseCase.addTrick(listId, initParams.trickId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
               { onTrickAdded(listId) },
               { onError(it) }
            )
      )
   }

   private fun onTrickAdded(listId: String) {
      dialogResultHandler.sendResult(initParams.requestKey, listId)
      viewState.dismissView()
   }

   private fun requestNewList() {
      // Uses the same request key as a saved trick but carries no list id, and nothing is saved
      // here.
      dialogResultHandler.sendResult(initParams.requestKey, "")
      viewState.dismissView()
   }

   private fun onError(throwable: Throwable) {
      Logger.e(throwable, "Failed to save trick")
      notificator.show(NotificationMessage.saveTrickError)
      viewState.dismissView()
   }

   override fun onFirstViewAttach() {
      super.onFirstViewAttach()
      // Handlers are set before the widgets are built, so taps on the built items reach saveTrick
      // and requestNewList.
      savedListUiMapper.apply {
         setListSelectedHandler { saveTrick(it) }
         setNewListAction { requestNewList() }
      }

      compositeDisposable.add(
         savedListsRepository.lists()
            .subscribeOn(Schedulers.io())
            .map { savedListUiMapper.buildWidgets(initParams.trickId, it, true) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
               {
                  viewState.showWidgets(it)
               },
               {
                  Logger.e(it, "Failed to load lists")
                  notificator.show(NotificationMessage.loadListError)
                  viewState.dismissView()
               }
            )
      )
   }
}
