/*
 * Shows a titled list in a bottom sheet. The presenter supplies the title and the Epoxy models,
 * and it asks the dialog to close. The presenter is built from the injected provider and given the
 * dialog's arguments. The RecyclerView then renders whatever models the single controller was last
 * given.
 */
package com.selvenex.baseui.screens.listdialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.SimpleEpoxyController
import com.airbnb.epoxy.SimpleEpoxyModel
import core.R
import ok.PresenterProvider
import h7.setOptionalText
import h7.bindView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.args
import navigation.BaseDialogCompanion
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import javax.inject.Inject
import screens.DialogParams
import views.ListItemsDialogView

class ListItemsBottomSheetDialog : BaseBottomDialog(),
    ListItemsDialogView, BottomDialogCallbacks {

    companion object : BaseDialogCompanion() {
        override fun dialogClass(): Class<*> = ListItemsBottomSheetDialog::class.java
    }

    override fun layoutRes(): Int = R.layout.dialog_list

    @Inject
    lateinit var provider: PresenterProvider<ListItemsDialogPresenter>

    @InjectPresenter
    lateinit var presenter: ListItemsDialogPresenter

    /**
     * Reads provider, so injection must have run before this is called. args() is cast to
     * DialogParams, so any other argument type throws ClassCastException.
     */
    @ProvidePresenter
    fun buildPresenter(): ListItemsDialogPresenter {
        return provider.get().apply {
            setInitParams(args() as DialogParams)
        }
    }

    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)
    private val titleView: TextView by bindView(R.id.title_view)

    private val controller = SimpleEpoxyController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.adapter = controller.adapter
    }

    override fun restoreState(savedState: Bundle?) {

    }

    /**
     * Dismissing while allowing state loss avoids an exception when a close request arrives after
     * the host's state has been saved.
     */
    override fun close() {
        dismissAllowingStateLoss()
    }

    override fun showItems(items: List<SimpleEpoxyModel>) {
        controller.setModels(items)
    }

    override fun showTitle(title: String?) {
        titleView.setOptionalText(title)
    }
}
