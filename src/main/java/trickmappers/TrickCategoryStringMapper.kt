/*
 * Turns a TrickCategory into display text. The three named categories come from string resources
 * through ResourceWrapper. UNDEFINED falls back to its enum name.
 */
package trickmappers

import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import resources.ResourceWrapper

/** A trick category's name as the app shows it. */
class TrickCategoryStringMapper @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {

    /**
     * The when has no else, so a new TrickCategory value needs a branch here before the code
     * compiles.
     */
    fun map(category: TrickCategory): String = when (category) {
        TrickCategory.SLALOM -> resourceWrapper.getString(R.string.category_slalom)
        TrickCategory.SLIDES -> resourceWrapper.getString(R.string.category_slides)
        TrickCategory.JUMPS -> resourceWrapper.getString(R.string.category_jumps)
        // Shows the constant's own name, "UNDEFINED", untranslated.
        TrickCategory.UNDEFINED -> category.name
    }
}
