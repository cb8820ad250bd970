package com.selvenex.baseui.screens.listdialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.SimpleEpoxyController
import com.airbnb.epoxy.SimpleEpoxyModel
import core.R
import di.PresenterProvider
import extensions.applyText
import extensions.bindFragmentView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.ArgsUtils
import navigation.BaseDialogCompanion
import ui.BaseBottomDialog
import ui.BottomDialogCallbacks
import views.ListItemsDialogView

class ListItemsBottomSheetDialog : BaseBottomDialog(),
    ListItemsDialogView, BottomDialogCallbacks {

    companion object : BaseDialogCompanion() {
        override val targetClass: Class<*>
            get() = ListItemsBottomSheetDialog::class.java
    }

    override val layoutRes: Int
        get() = R.layout.dialog_list

    /**
     * Must be assigned before Moxy calls buildPresenter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var provider: PresenterProvider

    @InjectPresenter
    lateinit var presenter: ListItemsDialogPresenter

    /**
     * Moxy calls this to create the presenter. The dialog arguments are passed to setInitParams
     * before the instance is returned, so initParams is set before onFirstViewAttach reads it.
     */
    @ProvidePresenter
    fun buildPresenter(): ListItemsDialogPresenter {
        return provider.get<ListItemsDialogPresenter>().apply {
            setInitParams(ArgsUtils.getArgs(this@ListItemsBottomSheetDialog))
        }
    }

    private val recyclerView: RecyclerView by bindFragmentView(R.id.recycler_view)
    private val titleView: TextView by bindFragmentView(R.id.title_view)

    /**
     * There is one controller per dialog instance. Its adapter is attached in onViewCreated, and
     * each showItems call replaces the whole model list.
     */
    private val controller = SimpleEpoxyController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = controller.adapter
    }

    override fun restoreState(savedState: Bundle?) {

    }

    /**
     * Avoids the IllegalStateException a plain dismiss throws after the host has saved its state,
     * at the cost of losing that dismissal from saved state.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun showItems(items: List<SimpleEpoxyModel>) {
        controller.setModels(items)
    }

    override fun showTitle(title: String?) {
        titleView.applyText(title)
    }
}
