/*
 * Shows one saved list as an Epoxy RecyclerView under a toolbar and serves as the Moxy view of
 * SavedListDetailPresenter. Moxy gets the presenter from createPresenter, so provider must already
 * be injected when Moxy asks. The presenter drives the screen through the view methods.
 * showUiModel sets title, menu, lock state and list models together. showEmptyState clears the
 * list and shows the empty view. removeTrickItem opens a delete dialog whose DeleteOptionListener
 * calls back into presenter.removeTrick.
 */
package com.selvenex.ui.screens.detail

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController

import savedlists.R

import extensions.ScrollElevationHandler
import extensions.ScrollTextHandler
import h7.bindView
import extensions.hide
import extensions.onClick
import extensions.setVisible
import h7.setupToolbar
import h7.show
import extensions.showDialog

import uikit.R as UiKitR

import app.R as AppR

import dialogs.ItemOptionsDialog

import javax.inject.Inject
import javax.inject.Provider

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import models.SavedListUiModel

import views.SavedListDetailView

import navigation.AnalyticsParamsProvider
import navigation.extractArgs
import navigation.ScreenKey

import wc.SavedListDetailInitParams

import base.BaseActivity

class SavedListDetailActivity : BaseActivity(R.layout.activity_saved_list_detail), SavedListDetailView, AnalyticsParamsProvider {

    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> {
            return SavedListDetailActivity::class.java
        }
    }

    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)
    private val contentView: View by bindView(R.id.contentView)


    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val loadingView: View by bindView(R.id.loadingView)
    private val subtitleView: TextView by bindView(R.id.subtitleView)
    private val menuAnchorView: View by bindView(R.id.menuAnchorView)
    private val lockView: View by bindView(R.id.lockView)
    private val actionView: View by bindView(R.id.actionView)
    /**
     * A single controller feeds the adapter set in onCreate, and every list update goes through
     * its setModels.
     */
    private val controller = SimpleEpoxyController()
    /**
     * Both handlers are built lazily on first access, which happens when onCreate adds them as
     * scroll listeners.
     */
    private val scrollElevationHandler by lazy { ScrollElevationHandler(contentView) }
    private val scrollTextHandler by lazy { ScrollTextHandler(subtitleView) }

    @InjectPresenter
    lateinit var presenter: SavedListDetailPresenter

    /**
     * The cast throws unless this screen was opened with a SavedListDetailInitParams.
     */
    @ProvidePresenter
    fun createPresenter(): SavedListDetailPresenter {
        // A new presenter comes from the provider on each call. Init params are applied before
        // returning it, so Moxy never binds a presenter without them.
        val presenter = provider.get()
        presenter.applyInitParams(extractArgs(this) as SavedListDetailInitParams)
        return presenter
    }

    @Inject
    lateinit var provider: Provider<SavedListDetailPresenter>

    /**
     * The map always has exactly one entry: actionView under the key read from app strings.
     */
    override fun getAnalyticsParams(): Map<String, View> {
        return mapOf(getString(AppR.string.action_view_key) to actionView)
    }

    override fun onBackClicked() {
        onBackPressed()
    }


    /**
     * Builds a themed PopupMenu from saved_list_detail and wraps its menu in MenuPopupHelper so
     * icons can be forced to show. Rename and delete call the model's optional callbacks, and a
     * null callback does nothing.
     */
    private fun createPopupMenu(uiModel: SavedListUiModel): MenuPopupHelper {
        val wrapper = ContextThemeWrapper(this, UiKitR.style.PopupMenuTheme)
        val popupMenu = PopupMenu(wrapper, menuAnchorView)
        val menuInflater = popupMenu.menuInflater

        menuInflater.inflate(R.menu.saved_list_detail, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.actionRename -> uiModel.onRenameClick?.invoke()
                R.id.actionDelete -> uiModel.onDeleteClick?.invoke()
            }

            // Every click counts as handled, including items other than rename and delete.
            true
        }

        // The helper reuses the themed wrapper and the anchor, so the menu keeps the popup theme
        // and opens at menuAnchorView. The cast needs the menu to be a MenuBuilder.
        return MenuPopupHelper(wrapper, popupMenu.menu as MenuBuilder, menuAnchorView).apply {
            setForceShowIcon(true)
        }
    }

    override fun showTitle(newName: String) {
        toolbar.title = newName
    }

    /**
     * Each call creates a new dialog offering only DELETE. The listener keeps the dialog so it can
     * dismiss it, and keeps this activity so it can reach the presenter.
     */
    override fun showDeleteDialog(id: Long) {
        ItemOptionsDialog.newInstance(id, ItemOptionsDialog.Option.DELETE).also {
            it.setOnOptionSelectedListener(DeleteOptionListener(it, this))
            it.showDialog(supportFragmentManager)

        }
    }

    override fun showModels(models: List<EpoxyModel<*>>) {
        controller.setModels(models)
    }

    /**
     * Every call builds a new popup and hands it to menuAnchorView's click action, so the menu
     * uses this model's callbacks.
     */
    override fun showSavedList(savedListUiModel: SavedListUiModel) {
        toolbar.title = savedListUiModel.title

        val popup = createPopupMenu(savedListUiModel)
        menuAnchorView.setVisible(savedListUiModel.isMenuVisible)
        menuAnchorView.onClick(action = ShowMenuAction(popup))

        // The lock and the subtitle never show together: a locked list shows only the lock, an
        // unlocked one only the subtitle.
        lockView.setVisible(savedListUiModel.isLocked)
        subtitleView.setVisible(!savedListUiModel.isLocked)
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    /**
     * Wires the Epoxy adapter and both scroll handlers after super.onCreate, then sets up the
     * toolbar with this activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(recyclerView) {
            adapter = controller.adapter
            addOnScrollListener(scrollElevationHandler)
            addOnScrollListener(scrollTextHandler)
        }

        toolbar.setupToolbar(this)
    }

    private val emptyView: View by bindView(R.id.emptyView)

    /**
     * showSavedList runs before the models are set, and it overwrites the toolbar title with the
     * model title each time.
     */
    override fun showUiModel(uiModel: SavedListUiModel) {
        showSavedList(uiModel)
        showModels(uiModel.models)
    }

    /**
     * Both title setters write toolbar.title, so a name set here lasts only until the next
     * showSavedList.
     */
    override fun setListName(newName: String) = showTitle(newName)

    /**
     * Only opens the delete dialog. The trick is removed later, when DELETE is picked and
     * DeleteOptionListener calls presenter.removeTrick.
     */
    override fun removeTrickItem(id: Long) = showDeleteDialog(id)

    /**
     * Setting an empty model list clears the RecyclerView, and the menu anchor is hidden while the
     * empty view shows.
     */
    override fun showEmptyState() {
        showModels(emptyList())
        menuAnchorView.hide()
        emptyView.show()
    }
}
