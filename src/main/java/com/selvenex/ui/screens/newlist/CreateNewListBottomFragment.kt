/*
 * Bottom-sheet dialog that lets the user enter a list title, used both for creating a new list and
 * for renaming one. Its presenter is built from an injected provider and set up from the dialog
 * arguments. All labels, texts, limits and click callbacks arrive together in one UI model, and a
 * text watcher enables the action button only for valid input.
 */
package com.selvenex.ui.screens.newlist

import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import android.os.Bundle
import android.widget.TextView
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import createlist.R
import h7.bindView
import extensions.onClick
import h7.setOptionalText
import extensions.setVisible
import io.reactivex.disposables.CompositeDisposable
import moxy.presenter.InjectPresenter
import javax.inject.Inject
import moxy.presenter.ProvidePresenter
import ok.PresenterProvider
import createlistmodel.CreateListUiModel
import createlistview.CreateNewListView
import navigation.BaseDialogCompanion
import navigation.args
import params.CreateListInitParams
import rxwidget.textChanges

class CreateNewListBottomFragment : BaseBottomDialog(), CreateNewListView, BottomDialogCallbacks {

  companion object : BaseDialogCompanion() {
    override fun dialogClass(): Class<CreateNewListBottomFragment> {
      return CreateNewListBottomFragment::class.java
    }
  }

  @InjectPresenter
  lateinit var presenter: CreateNewListPresenter

  @Inject
  lateinit var provider: PresenterProvider<CreateNewListPresenter>

  @ProvidePresenter
  fun createPresenter(): CreateNewListPresenter {
    // The provider supplies the presenter and init must run before Moxy attaches the view, because
    // onFirstViewAttach reads the init params.
    return provider.get().apply {
      // The cast assumes the dialog was opened with CreateListInitParams as its arguments; any
      // other type throws ClassCastException.
      init(
        args() as CreateListInitParams
      )
    }
  }

  private val titleView: TextView by bindView(R.id.title)
  private val inputLayout: TextInputLayout by bindView(R.id.input_layout)
  private val subtitleView: TextView by bindView(R.id.subtitle)
  private val actionView: TextView by bindView(R.id.action_button)
  private val buttonView: TextView by bindView(R.id.secondary_button)
  private val editText: TextInputEditText by bindView(R.id.input)
  private val progressView: View by bindView(R.id.progress)
  private val disposables = CompositeDisposable()

  override fun setProgressVisible(visible: Boolean) {
    progressView.setVisible(visible)
  }

  override fun layoutRes(): Int {
    return R.layout.fragment_create_new_list
  }

  /**
   * The presenter's view state re-delivers the UI model, so there is nothing to restore here.
   */
  override fun restoreState(savedState: Bundle?) {}

  override fun showUiModel(uiModel: CreateListUiModel) {
    titleView.text = uiModel.title
    inputLayout.hint = uiModel.hint
    subtitleView.setOptionalText(uiModel.subtitle)
    actionView.text = uiModel.actionText
    // The text is read at click time, so the callback receives whatever is typed when the user
    // taps.
    actionView.onClick { uiModel.onActionClick?.invoke(editText.text.toString()) }
    buttonView.setVisible(uiModel.isButtonVisible)
    buttonView.setTextColor(uiModel.buttonTextColor)
    buttonView.text = uiModel.buttonText
    buttonView.onClick { uiModel.onButtonClick?.invoke() }

    // Setting the counter max only shows the limit; the watcher below is what blocks overlong
    // titles.
    inputLayout.counterMaxLength = uiModel.maxLength
    // The action is only enabled for a non-blank title that fits the length limit
    disposables.clear()
    disposables.add(
      editText.textChanges().subscribe { text ->
        actionView.isEnabled = !text.isBlank() && text.length <= uiModel.maxLength
      }
    )
  }

  override fun close() {
    // Loss-tolerant dismiss lets the presenter close the dialog even after its state has been
    // saved.
    dismissAllowingStateLoss()
  }
}
