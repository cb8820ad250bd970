/*
 * Draws the trick detail sheet from a UiState in one scrolling Column. Any state other than
 * Content shows only a loading text. Each tappable text calls a lambda carried in Content
 * (masteryActionClick, actionClick, translationClick and others). The composable keeps no state of
 * its own and only renders what the presenter supplies.
 */
package trickcompose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.selvenex.baseui.widget.AdWidget
import com.selvenex.trick.detail.R
import e7.AdFormat
import e7.AdModel
import trickui.UiState

/** The trick detail sheet: title, options, description, tags, repetitions, related tricks and the ad slot. */
@Composable
fun PlayerSheetContentScreen(state: UiState) {
    // as? gives null for every state that is not Content.
    val content = state as? UiState.Content
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        if (content == null) {
            Text(stringResource(R.string.trick_detail_loading))
            // Ends the Column's content early, so nothing below is drawn.
            return@Column
        }
        Text(content.title.title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.trick_detail_difficulty, content.title.difficulty))
        // Learned takes precedence over recommended. With neither flag set, no label is drawn and
        // masteryActionClick cannot be reached.
        val label = when {
            content.title.isLearned -> R.string.trick_detail_learned
            content.title.isRecommended -> R.string.trick_detail_recommended
            else -> null
        }
        label?.let { Text(stringResource(it), Modifier.clickable { content.title.masteryActionClick() }) }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            content.actions.forEach { item ->
                Text(stringResource(item.title), Modifier.clickable { item.actionClick() }, fontWeight = FontWeight.Medium)
            }
        }
        content.adUnitId?.let { adUnitId ->
            AndroidView({ AdWidget(it).apply { bind(AdModel(adUnitId, AdFormat.BANNER)) } })
        }
        val description = content.description
        // An error switches both this text and the first link below, to the error message and the
        // retry label. That link calls translationClick in both cases.
        Text(if (description.isError) stringResource(R.string.trick_description_error) else description.text)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                stringResource(if (description.isError) R.string.trick_description_retry else R.string.trick_description_language),
                Modifier.clickable { description.translationClick() }
            )
            Text(stringResource(R.string.trick_description_help), Modifier.clickable { description.helpClick() })
        }
        // Tags, repetitions and related tricks are each drawn only when present.
        if (content.tags.isNotEmpty()) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each tag is shown with "#" in front of its name.
                content.tags.forEach { tag -> Text("#${tag.name}", Modifier.clickable { tag.tagClick() }) }
            }
        }
        content.repetitions?.let { repetitions ->
            Column(Modifier.clickable { repetitions.repetitionsClick() }) {
                Text(stringResource(R.string.trick_detail_repetitions), fontWeight = FontWeight.Bold)
                repetitions.dates.forEach { Text(it) }
            }
        }
        if (content.relatedTricks.isNotEmpty()) {
            Text(stringResource(R.string.trick_detail_related), fontWeight = FontWeight.Bold)
            content.relatedTricks.forEach { trick -> Text(trick.title, Modifier.clickable { trick.trickClick() }) }
        }
    }
}
