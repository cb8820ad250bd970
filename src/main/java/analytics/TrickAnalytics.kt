package analytics

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.domain.model.trick.TrickDifficulty
import javax.inject.Inject
import timber.log.Timber

/** Trick detail events, written to the log. */
class TrickAnalytics @Inject constructor() {
    fun trackTrickOpened(trickId: Long, name: String, category: TrickCategory, difficulty: TrickDifficulty, source: Source) =
        Timber.d("Trick opened: $trickId $name $category $difficulty, source: ${source.key}")
    fun trackLearned(source: Source, trickId: Long) = Timber.d("Trick learned: $trickId, source: ${source.key}")
    fun trackShare(trickId: Long) = Timber.d("Trick shared: $trickId")
    fun trackTagClick(trickId: Long, tag: String?) = Timber.d("Tag tapped: $tag on $trickId")
    fun trackHelp(trickId: Long, source: Source) = Timber.d("Trick help: $trickId, source: ${source.key}")
    fun trackSources(trickId: Long) = Timber.d("Trick sources: $trickId")
    fun trackSchematic(trickId: Long) = Timber.d("Trick schematic: $trickId")
    fun trackAddedToList(trickId: Long, listId: String) = Timber.d("Trick $trickId added to list $listId")
    fun trackMainVideoPlayed(trickId: Long) = Timber.d("Main video played: $trickId")
    fun trackVideoCompleted(source: Source, trickId: Long) = Timber.d("Video completed: $trickId, source: ${source.key}")
    fun logScreenOpened(category: TrickCategory, source: Source) = Timber.d("Trick list opened: $category, source: ${source.key}")
    fun logSearch(category: TrickCategory, query: String) = Timber.d("Trick search in $category: $query")
    fun logTrickListShown(category: TrickCategory) = Timber.d("Filtered trick list shown: $category")
    fun trackProDialogShown(trickId: Long) = Timber.d("Pro trick sheet shown: $trickId")
    fun trackFilters(category: com.selvenex.domain.model.category.TrickCategory, source: Source) = Timber.d("Trick list filters: $category, source: ${source.key}")
    fun trackCategory(category: com.selvenex.domain.model.category.TrickCategory, source: Source) = Timber.d("Trick list category: $category, source: ${source.key}")
    fun trackSavedList(source: Source) = Timber.d("Saved list opened, source: ${source.key}")
}

class MasteryAnalytics @Inject constructor() {
    fun trackRepetition(trickId: Long) = Timber.d("Trick repeated: $trickId")
}
