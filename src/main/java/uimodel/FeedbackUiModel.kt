/*
 * Holds form data fixed at construction, plus three optional callbacks that stay null until their
 * setters run. The getters return the callbacks themselves, so callers must null-check them before
 * invoking.
 */
package uimodel

import com.selvenex.domain.model.feedback.FieldType

/**
 * The feedback form: the chosen type's title and the type titles offered ([typeTitles]), the known
 * e-mail, the trick fields, and the actions the presenter sets.
 */
class FeedbackUiModel(
    private val suggestion: String,
    private val typeTitles: List<String>,
    private val userEmail: String?,
    private val trickName: String?,
    private val trickCategory: String?,
    private val trickCategories: List<String>,
    private val categoryEnabled: Boolean,
    private val showTrickWidget: Boolean,
) {
    /**
     * Set by setOnFeedbackTypeChangeListener and returned by onSuggestionSelected. A later call
     * replaces the earlier listener.
     */
    private var onFeedbackTypeChange: ((String) -> Unit)? = null
    private var onFieldChange: ((FieldType, CharSequence) -> Unit)? = null
    private var onSubmitClick: (() -> Unit)? = null

    fun suggestion() = suggestion

    fun typeTitles() = typeTitles

    fun userEmail() = userEmail

    fun trickName() = trickName

    fun trickCategory() = trickCategory

    fun trickCategories() = trickCategories

    fun categoryEnabled() = categoryEnabled

    fun showTrickWidget() = showTrickWidget

    fun onSuggestionSelected() = onFeedbackTypeChange

    /**
     * Returns the listener from setOnFieldChangeListener, which receives the field type and its
     * new text, or null if none was set.
     */
    fun onInputValueChanged() = onFieldChange

    fun onDescriptionSendClick() = onSubmitClick

    fun setOnFeedbackTypeChangeListener(listener: (String) -> Unit) {
        onFeedbackTypeChange = listener
    }

    fun setOnFieldChangeListener(listener: (FieldType, CharSequence) -> Unit) {
        onFieldChange = listener
    }

    fun setOnSubmitClickListener(listener: () -> Unit) {
        onSubmitClick = listener
    }
}
