/*
 * Decides whether the list-title dialog renames an existing list or creates a new one, then drives
 * its view through a Moxy view state. init must run before the first attach; when an initial title
 * is present, the rename model is shown, otherwise the list count and limits are loaded into a
 * create model. Use cases run on the io scheduler and results return on the main thread. All
 * subscriptions go into the shared disposables of the base presenter, and each outcome ends by
 * sending a result and closing the view.
 */
package com.selvenex.ui.screens.newlist

import com.selvenex.baseui.base.BasePresenter
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import of.CreateListDialogUiMapper
import config.ConfigRepository
import listactions.ChangeNameUseCase
import listactions.CreateUseCase
import createlistview.CreateNewListView
import listcount.CountUseCase
import navigation.Router
import params.CreateListInitParams
import params.CreateListResult
import common.DialogResultHandler
import common.Notificator
import strings.NotificationMessage
import listlimits.CanCreateMoreListsUseCase
import listlimits.ListsLimitedCheckUseCase
import javax.inject.Inject

@InjectViewState
class CreateNewListPresenter @Inject constructor(
  private val notificator: Notificator,
  private val router: Router,
  private val dialogResultHandler: DialogResultHandler,
  private val createListDialogUiMapper: CreateListDialogUiMapper,
  private val savedListChangeNameUseCase: ChangeNameUseCase,
  private val savedListCreateUseCase: CreateUseCase,
  private val savedListsCountUseCase: CountUseCase,
  private val listsLimitedCheckUseCase: ListsLimitedCheckUseCase,
  private val configRepository: ConfigRepository,
  private val canCreateMoreListsUseCase: CanCreateMoreListsUseCase
) : BasePresenter<CreateNewListView>() {

  private lateinit var initParams: CreateListInitParams
  private var hasInitialTitle = false
  fun init(initParams: CreateListInitParams) {
    this.initParams = initParams
    // A non-null initial title is what selects rename mode over create mode.
    this.hasInitialTitle = initParams.initialTitle != null
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    if (hasInitialTitle) {
      viewState.showUiModel(
        createListDialogUiMapper
          .createRenameModel()
          .apply {
            // The !! holds because this branch runs only when init found a non-null initial title.
            onActionClick = { title ->
              renameList(initParams.id, title, initParams.initialTitle!!)
            }
          }
      )
    } else {
      loadNewListModel()
    }
  }

  /**
   * Checks the list limit before creating. When no more lists are allowed, it closes with a false
   * result instead of creating.
   */
  private fun createListIfAllowed(id: Int, title: String, listType: Long?) {
    viewState.setProgressVisible(true)
    disposables.add(
      canCreateMoreListsUseCase
        .check()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(
          { canCreateLists ->
            if (canCreateLists) createList(id, title, listType)
            else finishWithResult(false)
          },
          {
            viewState.setProgressVisible(false)
            notificator.show(NotificationMessage.CREATE_LIST_ERROR)
          }
        )
    )
  }

  /**
   * Builds the create-mode model from the current list count. The limit flag and maximum count are
   * read inside map, so they run on the io thread.
   */
  private fun loadNewListModel() {
    savedListsCountUseCase
      .getCount()
      .subscribeOn(Schedulers.io())
      .map { count: Int ->
        val isLimited = listsLimitedCheckUseCase.isLimited()
        val maxListValue = configRepository.getMaxListsCount()
        // Free slots left for another list
        val hasMoreLists = maxListValue - count > 0

        createListDialogUiMapper
          .createNewListModel(count, maxListValue, isLimited)
          .apply {
            onActionClick = { title ->
              createListIfAllowed(initParams.id, title, initParams.listType)
            }
            onButtonClick = {
              finishWithResult(hasMoreLists)
            }
          }
      }
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        // Progress shows when the count request starts and is hidden after it either succeeds or
        // fails.
        viewState.setProgressVisible(true)
      }
      .doAfterTerminate {
        viewState.setProgressVisible(false)
      }
      .subscribeBy { uiModel ->
        viewState.showUiModel(uiModel)
      }
      .also { disposables.add(it) }
  }

  private fun finishWithResult(hasMoreLists: Boolean) {
    // The view is closed before the result goes to the router.
    viewState.close()
    router.sendResult(CreateListResult(hasMoreLists))
  }


  private fun renameList(id: Int, newTitle: String, initialTitle: String) {
    disposables.add(
      savedListChangeNameUseCase
        .changeName(newTitle, initialTitle)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          {
            // The handler receives the dialog id and the new title once the rename completes; on
            // error the dialog stays open.
            dialogResultHandler.sendResult(id, newTitle)
            viewState.close()
          },
          {
            notificator.show(NotificationMessage.RENAME_LIST_ERROR)
          }
        )
    )
  }

  private fun createList(id: Int, title: String, listType: Long?) {
    savedListCreateUseCase
      .create(title, listType)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          // Whatever the create use case emits is passed on to the handler together with the
          // dialog id.
          dialogResultHandler.sendResult(id, it)
          viewState.setProgressVisible(false)
          viewState.close()
        },
        {
          viewState.setProgressVisible(false)
          notificator.show(NotificationMessage.CREATE_LIST_ERROR)
        }
      )
      .also { disposables.add(it) }
  }
}
