/*
 * Stores the user's latest answer to the rate dialog as the enum's name under one preferences key.
 * Each new answer overwrites the one before.
 */
package rating

import android.content.Context
import javax.inject.Inject

/** Keeps the user's answer to the rate sheet: rated, later or never. */
class AppRatingActionsUseCase @Inject constructor(context: Context) {

    enum class Answer { RATED, POSTPONED, DECLINED }

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun markRated() = save(Answer.RATED)

    fun markPostponed() = save(Answer.POSTPONED)

    fun markDeclined() = save(Answer.DECLINED)

    private fun save(answer: Answer) {
        // apply writes to disk in the background, so the answer is in memory at once.
        preferences.edit().putString(KEY_ANSWER, answer.name).apply()
    }

    private companion object {
        const val PREFERENCES = "app_rating"
        const val KEY_ANSWER = "answer"
    }
}
