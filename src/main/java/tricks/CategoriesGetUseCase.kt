package tricks

import com.selvenex.domain.model.category.FeedCategory
import javax.inject.Inject

/** The feed's categories, in carousel order. */
class CategoriesGetUseCase @Inject constructor() {

    operator fun invoke(): List<FeedCategory> = FeedCategory.values().filter { it != FeedCategory.UNDEFINED }
}
