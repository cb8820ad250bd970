package params

import com.selvenex.domain.model.category.TrickCategory

/** Which tricks a trick list shows. */
sealed class TrickListMode {

    data class ById(val id: String) : TrickListMode()

    /** The category's tricks, filtered by the named properties. */
    data class Category(val category: TrickCategory, val filters: List<String> = emptyList()) : TrickListMode()
}
