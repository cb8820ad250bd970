package params

import android.os.Parcelable
import com.selvenex.domain.model.category.TrickCategory
import kotlinx.parcelize.Parcelize

/** Which tricks a trick list shows. */
sealed class TrickListMode : Parcelable {

    /** The category's tricks that pass the filters named by [keys]. */
    @Parcelize
    data class Filters(private val category: TrickCategory, private val keys: List<String>) : TrickListMode() {
        fun category() = category
        fun keys() = keys
    }

    /** A category's tricks; without one, the last category. */
    @Parcelize
    data class Category(private val category: TrickCategory?) : TrickListMode() {
        fun category() = category
    }

    /** The tricks of the saved list [id]. */
    @Parcelize
    data class SavedList(private val id: String) : TrickListMode() {
        fun id() = id
    }
}
