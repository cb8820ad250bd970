/*
 * Draws the feed tab from ready-made state objects and reports each tap through a callback,
 * keeping no state except scroll positions. The layout is a single vertical scroll: the category
 * chips, the details link once loading ends, the notification prompt, then the body chosen by the
 * screen state. Signed-out users get a login card and the pro banner. Signed-in users get
 * recommendations, progress, an unfinished video, saved lists, a new-list button and the pro
 * banner.
 */
package feed

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selvenex.domain.model.category.FeedCategory
import com.selvenex.domain.model.tooltip.OnboardingType
import com.selvenex.domain.model.trick.DetailedTrickEntity
import com.selvenex.yury.rollertutor.R
import progress.ProgressBarUi
import state.FeedCategoryCarouselUiState
import state.FeedRecommendationsStateUi
import state.FeedSavedListsStateUi
import state.FeedScreenStateUi
import state.ProgressSectionStateUi
import state.UnfinishedVideoStateUi

/** The feed tab: the category carousel, then the signed-out banner or the signed-in sections, and the pro banner. */
@Composable
fun FeedScreen(
    screenState: FeedScreenStateUi,
    carouselState: FeedCategoryCarouselUiState,
    recommendationsState: FeedRecommendationsStateUi,
    progressState: ProgressSectionStateUi,
    unfinishedVideoState: UnfinishedVideoStateUi,
    savedListsState: FeedSavedListsStateUi,
    onCategorySelect: (FeedCategory) -> Unit,
    onCategoryClick: (FeedCategory) -> Unit,
    onLoginClick: () -> Unit,
    onProBannerClick: () -> Unit,
    onRecommendationClick: (DetailedTrickEntity) -> Unit,
    onRecommendationsProClick: () -> Unit,
    onProgressBarClick: (ProgressBarUi) -> Unit,
    onUnfinishedClick: (DetailedTrickEntity) -> Unit,
    onCategoryDetailsClick: () -> Unit,
    onRecommendationsTipShown: () -> Unit,
    onOnboardingAccept: (OnboardingType) -> Unit,
    onOnboardingDismiss: (OnboardingType) -> Unit,
    onSavedListClick: (String) -> Unit,
    onNewListClick: () -> Unit,
) {
    // Surface supplies the theme's background and content colour for the whole tab.
    Surface(modifier = Modifier.fillMaxSize()) {
        // The whole tab scrolls as one column. The section lists below are plain forEach loops, so
        // every row is composed at once.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // The chips scroll sideways when they don't fit the width.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()).padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A chip is selected when its category equals carouselState.selected. A tap calls
                // onCategorySelect, not onCategoryClick.
                carouselState.categories.forEach { category ->
                    FilterChip(
                        selected = category == carouselState.selected,
                        onClick = { onCategorySelect(category) },
                        label = { Text(stringResource(category.label())) }
                    )
                }
            }
            // Hidden only while loading; signed-in and signed-out users both see the details link.
            if (screenState !is FeedScreenStateUi.Loading) TextButton(onClick = onCategoryDetailsClick) { Text(stringResource(R.string.feed_category_details)) }
            // Only Authorized and Unauthorized carry a prompt. Loading yields null, so no prompt
            // is drawn.
            val onboarding = (screenState as? FeedScreenStateUi.Authorized)?.onboarding ?: (screenState as? FeedScreenStateUi.Unauthorized)?.onboarding
            // Both callbacks receive the same onboarding type that is shown.
            if (onboarding != null) NotificationPrompt({ onOnboardingAccept(onboarding) }, { onOnboardingDismiss(onboarding) })
            when (screenState) {
                is FeedScreenStateUi.Unauthorized -> {
                    // The signed-out body: a login card, then the pro banner.
                    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(stringResource(R.string.feed_login_banner), style = MaterialTheme.typography.bodyLarge)
                            Button(onClick = onLoginClick, modifier = Modifier.padding(top = 8.dp)) {
                                Text(stringResource(R.string.feed_login))
                            }
                        }
                    }
                    // ProBanner draws nothing when showProBanner is false.
                    ProBanner(screenState.showProBanner, onProBannerClick)
                }
                is FeedScreenStateUi.Authorized -> {
                    // The signed-in body's order is recommendations, progress, unfinished video,
                    // saved lists, new list, then the pro banner. showProBanner also controls the
                    // pro link inside recommendations.
                    Recommendations(recommendationsState, screenState.showProBanner, onRecommendationClick, onRecommendationsProClick, onRecommendationsTipShown)
                    // Tapping the progress title sends the screen state's category, which may
                    // differ from the carousel's selection.
                    Progress(progressState, screenState.category, onCategoryClick, onProgressBarClick)
                    // The smart cast makes the model readable. Any other unfinished-video state
                    // draws nothing here.
                    if (unfinishedVideoState is UnfinishedVideoStateUi.Visible) {
                        Title(R.string.feed_unfinished_video)
                        Line(unfinishedVideoState.model.title) { onUnfinishedClick(unfinishedVideoState.model.trick) }
                    }
                    // The saved-lists title always shows for signed-in users, even when no list
                    // exists.
                    Title(R.string.feed_saved_lists)
                    when (savedListsState) {
                        is FeedSavedListsStateUi.Content -> savedListsState.lists.forEach { Line(it.listName) { onSavedListClick(it.id) } }
                        // When there are no saved lists, a line that can't be clicked says so.
                        FeedSavedListsStateUi.Empty -> Line(stringResource(R.string.feed_saved_lists_empty))
                    }
                    TextButton(onClick = onNewListClick) { Text(stringResource(R.string.feed_new_list)) }
                    ProBanner(screenState.showProBanner, onProBannerClick)
                }
                // While loading, only the chips are drawn below the carousel.
                FeedScreenStateUi.Loading -> Unit
            }
        }
    }
}

/**
 * Draws the recommendations title, an optional tip, the trick lines or an empty note, and a pro
 * link when showPro is true.
 */
@Composable
private fun Recommendations(
    state: FeedRecommendationsStateUi,
    showPro: Boolean,
    onClick: (DetailedTrickEntity) -> Unit,
    onProClick: () -> Unit,
    onTipShown: () -> Unit,
) {
    Title(R.string.feed_recommendations)
    // The tip appears only with content and showTip set.
    if (state is FeedRecommendationsStateUi.Content && state.showTip) {
        Line(stringResource(R.string.feed_recommendations_tip))
        // Keyed on Unit, so onTipShown runs once when the tip enters the composition, not on every
        // recomposition. If the tip leaves and comes back, it runs again.
        LaunchedEffect(Unit) { onTipShown() }
    }
    when (state) {
        is FeedRecommendationsStateUi.Content -> state.tricks.forEach { Line(it.title) { onClick(it.trick) } }
        FeedRecommendationsStateUi.Empty -> Line(stringResource(R.string.feed_recommendations_empty))
    }
    if (showPro) TextButton(onClick = onProClick) { Text(stringResource(R.string.feed_recommendations_pro)) }
}

/**
 * Draws nothing unless the state is Content.
 */
@Composable
private fun Progress(
    state: ProgressSectionStateUi,
    category: FeedCategory,
    onCategoryClick: (FeedCategory) -> Unit,
    onBarClick: (ProgressBarUi) -> Unit,
) {
    if (state !is ProgressSectionStateUi.Content) return
    // Tapping the title reports the category; tapping the bar block below reports the bar.
    Line(stringResource(R.string.feed_progress)) { onCategoryClick(category) }
    Column(modifier = Modifier.fillMaxWidth().clickable { onBarClick(state.bar) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The string receives done and total in that order, for example 3 and 10.
        Text(stringResource(R.string.feed_progress_done, state.bar.done, state.bar.total), style = MaterialTheme.typography.bodyMedium)
        // A total of 0 gives 0 instead of dividing by zero. For example, 3 of 10 gives 0.3, and 0
        // of 0 gives 0.
        LinearProgressIndicator(
            progress = { if (state.bar.total == 0) 0f else state.bar.done.toFloat() / state.bar.total },
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
        )
    }
}

/**
 * A card with enable and later buttons. It keeps no state, so it stays on screen until the
 * caller's state stops carrying the onboarding.
 */
@Composable
private fun NotificationPrompt(onAccept: () -> Unit, onDismiss: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(stringResource(R.string.feed_notifications_prompt), style = MaterialTheme.typography.bodyLarge)
            Row {
                Button(onClick = onAccept, modifier = Modifier.padding(top = 8.dp)) { Text(stringResource(R.string.feed_notifications_enable)) }
                TextButton(onClick = onDismiss, modifier = Modifier.padding(top = 8.dp)) { Text(stringResource(R.string.feed_notifications_later)) }
            }
        }
    }
}

/**
 * Returns early so nothing is drawn when hidden; when shown, the whole card is clickable.
 */
@Composable
private fun ProBanner(show: Boolean, onClick: () -> Unit) {
    if (!show) return
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp).clickable(onClick = onClick)) {
        Text(stringResource(R.string.feed_pro_banner), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(16.dp))
    }
}

/**
 * Section heading, padded on every side except the bottom.
 */
@Composable
private fun Title(@StringRes text: Int) {
    Text(stringResource(text), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))
}

/**
 * The line is clickable only when onClick is given. Clickable comes before padding, so the touch
 * area includes the padding.
 */
@Composable
private fun Line(text: String, onClick: (() -> Unit)? = null) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodyLarge,
        modifier = Modifier.fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/**
 * Gives each category its chip label; UNDEFINED reuses the skills label. The when is exhaustive,
 * so a new category won't compile until it is mapped here.
 */
@StringRes
private fun FeedCategory.label(): Int = when (this) {
    FeedCategory.SKILLS -> R.string.feed_category_skills
    FeedCategory.SLALOM -> R.string.feed_category_slalom
    FeedCategory.SLALOM_COMBOS -> R.string.feed_category_slalom_combos
    FeedCategory.SLIDES -> R.string.feed_category_slides
    FeedCategory.JUMPS -> R.string.feed_category_jumps
    FeedCategory.UNDEFINED -> R.string.feed_category_skills
}
