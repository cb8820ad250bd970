package converter

import com.selvenex.domain.model.category.TrickCategory

/** A link's category segment as a category, in any letter case; null for an unknown one. */
class CategoryParser {

    fun parse(value: String): TrickCategory? =
        TrickCategory.values().find { it != TrickCategory.UNDEFINED && it.name.equals(value, ignoreCase = true) }
}
