package categories

import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import repository.PreferenceRepository
import resources.ResourceWrapper
import screens.DialogItem
import screens.DialogParams

/** The favourite category dialog's options, by category name. */
class FavoriteCategoryOptionsFactory @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
    private val resourceWrapper: ResourceWrapper,
) {

    fun createOptions(): List<DialogItem> {
        val current = preferenceRepository.getTrickCategory()
        return listOf(
            TrickCategory.SLALOM to R.string.category_slalom,
            TrickCategory.SLIDES to R.string.category_slides,
            TrickCategory.JUMPS to R.string.category_jumps
        ).map { (category, title) -> DialogItem(category.name, resourceWrapper.getString(title), category == current) }
    }

    fun getCategory(id: String): TrickCategory = TrickCategory.valueOf(id)

    /** The category picker's params, [category] (if any) marked, its pick reported under [requestCode]. */
    fun create(requestCode: Int, category: com.selvenex.domain.model.category.TrickCategory?) =
        DialogParams(requestCode, null, createOptions().map { it.copy(selected = it.id == category?.name) })

    /** The category of a picked option's id. */
    fun categoryFor(id: Any) = com.selvenex.domain.model.category.TrickCategory.valueOf(id.toString())
}
