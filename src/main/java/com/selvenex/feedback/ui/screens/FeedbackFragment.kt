/*
 * Shows a feedback form and relays its edits to a Moxy presenter. Moxy builds the presenter from
 * the injected provider with the screen arguments. The presenter then pushes a FeedbackUiModel
 * into showForm, which fills and locks the inputs, attaches dropdown adapters and routes every
 * text change into the model's callback, tagged with its FieldType. Validation errors come back
 * keyed by FieldType and land on the matching TextInputLayout, and typing in a field clears its
 * error. All Rx subscriptions go into the inherited compositeDisposable.
 */
package com.selvenex.feedback.ui.screens

import android.content.ClipboardManager
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import md.FeedbackScreen
import base.BaseFragment
import bindingutils.viewBinding
import com.selvenex.domain.model.feedback.FieldType
import com.selvenex.feedback.ui.R
import com.selvenex.feedback.ui.databinding.FragmentFeedbackScreenBinding
import com.google.android.material.textfield.TextInputLayout
import ok.PresenterProvider
import ext.applySystemInsets
import androidx.core.view.isVisible
import extensions.onClick
import logging.Logger
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import mvp.FeedbackView
import navigation.FragmentScreenKey
import navigation.args
import uh.changes
import uimodel.FeedbackUiModel
import javax.inject.Inject

class FeedbackFragment :
    BaseFragment(R.layout.fragment_feedback_screen),
    FeedbackView,
    ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * The companion doubles as this screen's navigation key, so navigation can resolve the
     * fragment class from it.
     */
    companion object : FragmentScreenKey() {
        override fun fragmentClass(): Class<out Fragment> = FeedbackFragment::class.java
    }

    @InjectPresenter
    lateinit var presenter: FeedbackPresenter

    private val binding by viewBinding(FragmentFeedbackScreenBinding::bind)

    @Inject
    lateinit var provider: PresenterProvider<FeedbackPresenter>

    /**
     * Moxy calls this instead of instantiating the presenter itself; the args cast throws if the
     * screen was opened with arguments of another type.
     */
    @ProvidePresenter
    fun createPresenter(): FeedbackPresenter {
        val presenter = provider.get()
        // Init params are set before Moxy receives the presenter.
        presenter.setInitParams(args() as FeedbackScreen)
        return presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.feedbackToolbar.applySystemInsets()
    }

    override fun setVideoLinkVisible(show: Boolean) {
        binding.helpTrickGroup.isVisible = show
    }

    /**
     * Every model callback is nullable and invoked with ?.invoke, so a null callback makes the
     * send click or the suggestion selection do nothing.
     */
    override fun showForm(uiModel: FeedbackUiModel) {
        binding.feedbackBackButtonIcon.onClick { requireActivity().onBackPressed() }
        binding.sendButton.onClick {
            uiModel.onDescriptionSendClick()?.invoke()
        }

        binding.suggestionInput.setText(uiModel.suggestion())
        binding.suggestionInput.setDropDownBackgroundResource(R.drawable.spinner_dropdown_background_suggestions)

        binding.feedbackEmailInput.setText(uiModel.userEmail())
        // The email field is editable only when the model has no email, so an email that is
        // already known stays locked.
        binding.feedbackEmailInputGroup.isEnabled = uiModel.userEmail() == null

        binding.trickNameInput.setText(uiModel.trickName())
        // The same rule as for email: a trick name supplied by the model is read-only.
        binding.trickNameInputGroup.isEnabled = uiModel.trickName() == null

        binding.trickCategoryInput.setText(uiModel.trickCategory())
        binding.trickCategoryInput.setDropDownBackgroundResource(R.drawable.spinner_dropdown_background_suggestions)
        binding.trickCategoryInputGroup.isEnabled = uiModel.categoryEnabled()

        binding.helpTrickGroup.isVisible = uiModel.showTrickWidget()

        subscribeInputs(uiModel.onInputValueChanged())

        binding.trickCategoryInput.setAdapter(
            ArrayAdapter<String>(
                requireContext(),
                R.layout.spinner_dropdown_item,
                uiModel.trickCategories()
            )
        )
        binding.suggestionInput.setAdapter(
            ArrayAdapter<String>(
                requireContext(),
                R.layout.spinner_dropdown_item,
                uiModel.typeTitles()
            )
        )

        // Each change of the suggestion text is passed as a String to the model's selection
        // callback.
        compositeDisposable.add(
            binding.suggestionInput.changes()
                .subscribe {
                    uiModel.onSuggestionSelected()?.invoke(it.toString())
                }
        )
    }

    /**
     * Called when the system clipboard's primary clip changes; deciding whether it holds a usable
     * link is left to the presenter.
     */
    override fun onPrimaryClipChanged() {
        presenter.pasteYoutubeLink()
    }

    override fun showProgress(show: Boolean) {
        binding.loader.root.isVisible = show
    }

    override fun insertVideoLink(videoLink: String) {
        // Setting the text fires the trickVideoInput text stream, so the inserted link reaches the
        // model as a TRICK_VIDEO change and clears that field's error.
        binding.trickVideoInput.setText(videoLink)
    }

    override fun closeScreen() {
        // Finishes the whole host activity rather than popping only this fragment.
        requireActivity().finish()
    }

    /**
     * Only fields present in the map get an error; others keep whatever error they had until the
     * user types in them.
     */
    override fun showValidationErrors(fieldErrors: Map<FieldType, CharSequence>) {
        fieldErrors.forEach { entry ->
            when (entry.key) {
                FieldType.EMAIL -> binding.feedbackEmailInputGroup.error = entry.value
                FieldType.TRICK_NAME -> binding.trickNameInputGroup.error = entry.value
                FieldType.TRICK_CATEGORY -> binding.trickCategoryInputGroup.error = entry.value
                FieldType.TRICK_VIDEO -> binding.trickVideoInputGroup.error = entry.value
                FieldType.DESCRIPTION -> binding.descriptionInputGroup.error = entry.value
            }
        }
    }

    /**
     * With a null callback the streams still clear field errors but forward nothing; only the
     * description stream logs its stream errors through Logger.d.
     */
    private fun subscribeInputs(inputs: ((FieldType, CharSequence) -> Unit)?) {
        compositeDisposable.addAll(
            binding.feedbackEmailInput.textChanges()
                .subscribe { inputs?.invoke(FieldType.EMAIL, it) },
            binding.descriptionInput.textChanges()
                .subscribe(
                    { inputs?.invoke(FieldType.DESCRIPTION, it) },
                    { Logger.d(it) }
                ),
            binding.trickNameInput.textChanges()
                .subscribe { inputs?.invoke(FieldType.TRICK_NAME, it) },
            binding.trickVideoInput.textChanges()
                .subscribe { inputs?.invoke(FieldType.TRICK_VIDEO, it) },
            binding.trickCategoryInput.textChanges()
                .subscribe { inputs?.invoke(FieldType.TRICK_CATEGORY, it) }
        )
    }

    // Clears the error of the enclosing TextInputLayout whenever the text changes.
    private fun TextView.textChanges() = changes()
        .doOnNext {
            // The grandparent is checked because TextInputLayout wraps its EditText in an inner
            // frame; a TextView outside a TextInputLayout clears nothing.
            if (parent.parent is TextInputLayout) {
                (parent.parent as TextInputLayout).error = null
            }
        }
}
