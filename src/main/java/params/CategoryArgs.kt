package params

import com.selvenex.domain.model.category.TrickCategory

/** Launch parameters of a category's screen. */
data class CategoryArgs(val category: TrickCategory)
