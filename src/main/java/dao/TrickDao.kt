package dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.selvenex.data.model.trick.db.relations.TrickToSaveWrapper
import com.selvenex.data.model.trick.db.relations.TrickWithVideosAndTags
import com.selvenex.domain.model.trick.TrickCategory
import io.reactivex.Single

/**
 * The trick catalogue: tricks with their videos, tags and related tricks (tables trick,
 * trick_video_table, trick_tag, trick_relations, trick_tag_relations).
 */
@Dao
interface TrickDao {

    // The tricks of one category in their sort order, each with its videos (in their sort order)
    // and tags.
    @Transaction
    @Query("SELECT * FROM trick WHERE trick_category = :category ORDER BY sort_order")
    fun getTricks(category: TrickCategory): Single<List<TrickWithVideosAndTags>>

    @Query("SELECT COUNT(*) FROM trick")
    fun countTricks(): Single<Int>
    @Transaction
    @Query("SELECT * FROM trick WHERE trick_id = :trickId")
    fun getTrick(trickId: Long): Single<TrickWithVideosAndTags>

    // The tricks listed as related to this one in trick_relations.
    @Transaction
    @Query("SELECT * FROM trick WHERE trick_id IN (SELECT trick_id_related FROM trick_relations WHERE trick_id = :trickId) ORDER BY sort_order")
    fun getRelatedTricks(trickId: Long): Single<List<TrickWithVideosAndTags>>

    // Replaces the whole catalogue with these tricks in one transaction, on the calling thread.
    @Transaction
    fun saveTricks(wrappers: List<TrickToSaveWrapper>)
}
