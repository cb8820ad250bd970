package params

import com.selvenex.domain.model.category.TrickCategory
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of a category's screen. */
@Parcelize
data class CategoryArgs(val category: TrickCategory) : InitParams
