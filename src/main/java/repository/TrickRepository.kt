package repository

import com.selvenex.domain.model.category.About
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.domain.model.trick.Tag
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.internationalization.TranslatedTrickModel
import io.reactivex.Maybe
import io.reactivex.Single

/** The trick catalogue as kept in Room. Implemented by AppTrickRepository. */
interface TrickRepository {

    /** The tricks of [category] in their sort order, with their videos and tags. */
    fun getTricks(category: TrickCategory): Single<List<DetailedTrickEntity>>

    /** One trick with its videos and tags; fails when it is not in the catalogue. */
    fun getTrick(trickId: Long): Single<DetailedTrickEntity>

    /** The tricks listed as related to [trickId]. */
    fun getRelatedTricks(trickId: Long): Single<List<DetailedTrickEntity>>

    /** The trick's description in every language it has one in. */
    fun getTranslation(trickId: Long): Single<TranslatedTrickModel>

    /** The tags of [category]'s tricks, each once. */
    fun getTags(category: TrickCategory): Single<List<Tag>>

    /** What the database tells about [category]; empty when it has nothing on it. */
    fun getAbout(category: TrickCategory): Maybe<About>
}
