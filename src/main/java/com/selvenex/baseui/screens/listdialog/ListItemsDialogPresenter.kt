/*
 * Holds the dialog parameters. On first view attach it registers the click handler, shows the
 * title and maps the parameter items into models for the view.
 */
package com.selvenex.baseui.screens.listdialog

import screens.DialogParams
import com.selvenex.baseui.base.BasePresenter
import common.DialogResultHandler
import mappers.ListItemMapper
import moxy.InjectViewState
import javax.inject.Inject
import views.ListItemsDialogView

@InjectViewState
class ListItemsDialogPresenter @Inject constructor(
    private val dialogResultHandler: DialogResultHandler,
    private val dialogListItemUiMapper: ListItemMapper)
    : BasePresenter<ListItemsDialogView>() {

    private lateinit var initParams: DialogParams

    /**
     * Must be called before onFirstViewAttach, or reading the lateinit initParams there throws.
     */
    fun setInitParams(initParams: DialogParams) {
        this.initParams = initParams
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Each click reports the id under initParams.requestKey before closing the dialog.
        dialogListItemUiMapper.setOnItemClickListener { id ->
            dialogResultHandler.sendResult(initParams.requestKey, id)
            viewState.close()
        }

        viewState.showTitle(initParams.title)

        val items = dialogListItemUiMapper.mapItems(initParams.items)
        viewState.showItems(items)

    }
}
