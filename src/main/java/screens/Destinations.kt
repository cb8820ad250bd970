/*
 * Parcelable navigation targets for an article, a category's predictions and a lesson, each keyed
 * by one value.
 */
package screens

import destination.Destination
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleDestination(val articleId: Long) : Destination

@Parcelize
data class PredictionDestination(val category: String) : Destination

@Parcelize
data class LessonDestination(val trickId: Long) : Destination
