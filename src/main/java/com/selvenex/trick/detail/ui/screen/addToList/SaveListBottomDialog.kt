/*
 * Bottom sheet listing saved lists for a trick. Moxy gets its presenter from the injected
 * provider, and the dialog's arguments are passed in as init params. The presenter sends Epoxy
 * models to showWidgets, which feeds a SimpleEpoxyController attached to the RecyclerView once the
 * view exists. The presenter closes the sheet through dismissView.
 */
package com.selvenex.trick.detail.ui.screen.addToList

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import h7.bindView
import javax.inject.Inject
import navigation.BaseDialogCompanion
import navigation.args
import ok.PresenterProvider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import routes.SaveListInitParams
import savelistresources.SaveListIds
import savelistresources.SaveListLayouts
import savelistview.SaveListView

class SaveListBottomDialog : BaseBottomDialog(), SaveListView, BottomDialogCallbacks {
   override fun layoutRes(): Int = SaveListLayouts.saveList

   @InjectPresenter
   lateinit var presenter: SaveListBottomPresenter

   @Inject
   lateinit var provider: PresenterProvider<SaveListBottomPresenter>

   /**
    * Init params are set here, before the view attaches, because the presenter reads them in
    * onFirstViewAttach; the cast throws if the arguments are of another type.
    */
   @ProvidePresenter
   fun createPresenter(): SaveListBottomPresenter = provider.get().apply {
      setInitParams(args() as SaveListInitParams)
   }

   private val recyclerView by bindView<RecyclerView>(SaveListIds.recyclerView)

   private val epoxyController = SimpleEpoxyController()

   override fun showWidgets(listWidgets: List<EpoxyModel<*>>) {
      epoxyController.setModels(listWidgets)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      recyclerView.adapter = epoxyController.adapter
   }

   override fun restoreState(savedInstanceState: Bundle?) = Unit

   /**
    * Allowing state loss keeps dismissal from throwing when an async result arrives after the host
    * has saved its state.
    */
   override fun dismissView() {
      dismissAllowingStateLoss()
   }

   companion object : BaseDialogCompanion() {
      override fun dialogClass(): Class<*> = SaveListBottomDialog::class.java
   }
}
