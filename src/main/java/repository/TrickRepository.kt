package repository

import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single

/** The trick catalogue as kept in Room. Implemented by AppTrickRepository. */
interface TrickRepository {

    /** The tricks of [category] in their sort order, with their videos and tags. */
    fun getTricks(category: TrickCategory): Single<List<DetailedTrickEntity>>
}
