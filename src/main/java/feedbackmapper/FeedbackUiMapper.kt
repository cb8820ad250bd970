/*
 * Builds the feedback form's UI model and converts between feedback types and their localized
 * titles. The mapping runs both ways: mapFeedbackType finds a type by comparing the title with
 * mapFeedbackTypeTitle of each type, so both directions rest on the same strings.
 */
package feedbackmapper

import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import md.FeedbackScreen
import resources.ResourceWrapper
import trickmappers.TrickCategoryStringMapper
import uimodel.FeedbackUiModel

/** The feedback form for its launch parameters, and the feedback types by their titles. */
class FeedbackUiMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
    private val trickCategoryStringMapper: TrickCategoryStringMapper,
) {

    /**
     * trickCategory is null when the screen opened without params or without a category. UNDEFINED
     * is left out of the choices, and the trick widget is shown only for TRICK_HELP.
     */
    fun mapForm(email: String?, params: FeedbackScreen): FeedbackUiModel = FeedbackUiModel(
        suggestion = mapFeedbackTypeTitle(params.type),
        typeTitles = FeedbackType.values().map(::mapFeedbackTypeTitle),
        userEmail = email,
        trickName = null,
        trickCategory = params.params?.category?.let(trickCategoryStringMapper::map),
        trickCategories = TrickCategory.values().filter { it != TrickCategory.UNDEFINED }.map(trickCategoryStringMapper::map),
        categoryEnabled = true,
        showTrickWidget = params.type == FeedbackType.TRICK_HELP
    )

    /** The type with [title]; a title typed by hand that names no type is plain feedback. */
    fun mapFeedbackType(title: String): FeedbackType =
        FeedbackType.values().firstOrNull { mapFeedbackTypeTitle(it) == title } ?: FeedbackType.FEEDBACK

    /**
     * The when has no else and is used as a value, so adding a FeedbackType will not compile until
     * it gets a title here. These same strings back mapFeedbackType's lookup.
     */
    fun mapFeedbackTypeTitle(type: FeedbackType): String = resourceWrapper.getString(
        when (type) {
            FeedbackType.TRICK_HELP -> R.string.feedback_type_trick_help
            FeedbackType.FEEDBACK -> R.string.feedback_type_feedback
            FeedbackType.BUG_REPORT -> R.string.feedback_type_bug_report
            FeedbackType.TRANSLATION -> R.string.feedback_type_translation
            FeedbackType.IDEA -> R.string.feedback_type_idea
        }
    )
}
