package masteryfactories

import com.selvenex.yury.rollertutor.R
import emptystates.EmptyStateUiModel
import javax.inject.Inject
import resources.ResourceWrapper

/** The mastery screen's state when no trick is due: its button leads on to recommendations or to the category. */
class MasteryEmptyStateUiFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    fun create(hasRecommendations: Boolean): EmptyStateUiModel = EmptyStateUiModel(
        title = resourceWrapper.getString(R.string.mastery_empty_title),
        message = resourceWrapper.getString(
            if (hasRecommendations) R.string.mastery_empty_message_recommendations else R.string.mastery_empty_message
        ),
        buttonText = resourceWrapper.getString(
            if (hasRecommendations) R.string.mastery_empty_button_recommendations else R.string.mastery_empty_button
        ),
    )
}
