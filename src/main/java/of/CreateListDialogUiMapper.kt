/*
 * Builds the two UI models of the list sheet from string and color resources read through the
 * injected context: one for creating a list and one for renaming it. Both models share the hint,
 * the accent button color and the title length cap. They differ only in title, action text, the
 * count subtitle and whether the extra button is visible.
 */
package of

import android.content.Context
import androidx.core.content.ContextCompat
import com.selvenex.yury.rollertutor.R
import createlistmodel.CreateListUiModel
import javax.inject.Inject

/** Models of the create/rename list sheet. */
class CreateListDialogUiMapper @Inject constructor(private val context: Context) {

    /** A new list; a user with limited lists sees how many are used and the offer of more. */
    fun createNewListModel(count: Int, maxCount: Int, isLimited: Boolean) = CreateListUiModel(
        title = context.getString(R.string.create_list_title),
        hint = context.getString(R.string.create_list_hint),
        subtitle = if (isLimited) context.getString(R.string.create_list_count, count, maxCount) else null,
        actionText = context.getString(R.string.create_list_action),
        isButtonVisible = isLimited,
        buttonTextColor = ContextCompat.getColor(context, R.color.accent),
        buttonText = context.getString(R.string.create_list_more),
        maxLength = MAX_TITLE_LENGTH,
    )

    /**
     * Renaming has no count subtitle and keeps the button hidden whatever the list limits are, so
     * it takes no arguments.
     */
    fun createRenameModel() = CreateListUiModel(
        title = context.getString(R.string.rename_list_title),
        hint = context.getString(R.string.create_list_hint),
        subtitle = null,
        actionText = context.getString(R.string.rename_list_action),
        isButtonVisible = false,
        buttonTextColor = ContextCompat.getColor(context, R.color.accent),
        buttonText = "",
        maxLength = MAX_TITLE_LENGTH,
    )

    private companion object {
        // Cap on the list title's length, passed as maxLength to both models.
        const val MAX_TITLE_LENGTH = 40
    }
}
