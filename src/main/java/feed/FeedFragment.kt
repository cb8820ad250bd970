/*
 * Hosts the feed tab in a ComposeView. The view model, made through the injected provider, exposes
 * one state flow per section. The composition collects each flow with the lifecycle and passes the
 * values to FeedScreen, together with view-model method references for each user action. The
 * dark-theme setting is collected as well and chooses the AppTheme.
 */
package feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import base.BaseFragment
import com.selvenex.dashboard.feed.ui.screens.FeedDashboardViewModel
import destination.Destination
import di.appComponent
import di.viewModelFactory
import javax.inject.Inject
import javax.inject.Provider
import navigation.ScreenFactory
import theme.AppTheme

/** Host of the main screen's FEED tab: shows FeedDashboardViewModel's states and forwards taps. */
class FeedFragment : BaseFragment(0) {

    /**
     * Lets navigation create the screen. The destination is ignored, so the tab takes no
     * arguments.
     */
    companion object : ScreenFactory {
        override fun newInstance(destination: Destination?): Fragment = FeedFragment()
    }

    /**
     * Must be set before viewModel is first read in the composition below, or the lateinit access
     * throws.
     */
    @Inject
    lateinit var viewModelProvider: Provider<FeedDashboardViewModel>

    /**
     * Created lazily on first access and kept in the fragment's ViewModelStore, so it survives
     * configuration changes.
     */
    private val viewModel: FeedDashboardViewModel by viewModels { viewModelProvider.viewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Disposes the composition when the view's lifecycle is destroyed, so each recreated
            // view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Starts as light (false) until the settings flow emits.
                val darkTheme by appComponent().settings.darkTheme.collectAsStateWithLifecycle(false)
                // Each collection stops while the lifecycle is below STARTED and resumes on
                // return, so a hidden tab does not collect.
                val screenState by viewModel.categoryState.collectAsStateWithLifecycle()
                val carouselState by viewModel.selectedCategoryState.collectAsStateWithLifecycle()
                val recommendationsState by viewModel.recommendationsState.collectAsStateWithLifecycle()
                val progressState by viewModel.progressState.collectAsStateWithLifecycle()
                val unfinishedVideoState by viewModel.unfinishedVideoState.collectAsStateWithLifecycle()
                val savedListsState by viewModel.saveListsState.collectAsStateWithLifecycle()
                AppTheme(darkTheme = darkTheme) {
                    // Accepting the prompt calls onOnboardingCompleted and then markOnboardingSeen
                    // with the same type. Dismissing only marks it seen.
                    FeedScreen(
                        screenState = screenState,
                        carouselState = carouselState,
                        recommendationsState = recommendationsState,
                        progressState = progressState,
                        unfinishedVideoState = unfinishedVideoState,
                        savedListsState = savedListsState,
                        onCategorySelect = viewModel::selectCategory,
                        onCategoryClick = viewModel::onCategoryClicked,
                        onLoginClick = viewModel::openLogin,
                        onProBannerClick = viewModel::openProFromBanner,
                        onRecommendationClick = viewModel::openRecommendedTrick,
                        onRecommendationsProClick = viewModel::openProFromRecommendations,
                        onProgressBarClick = viewModel::onProgressBarClicked,
                        onUnfinishedClick = viewModel::openUnfinishedTrick,
                        onCategoryDetailsClick = viewModel::openCurrentCategory,
                        onRecommendationsTipShown = viewModel::showRecommendedDashboardTip,
                        onOnboardingAccept = { viewModel.onOnboardingCompleted(it); viewModel.markOnboardingSeen(it) },
                        onOnboardingDismiss = viewModel::markOnboardingSeen,
                        onSavedListClick = viewModel::openSavedList,
                        onNewListClick = viewModel::openCreateNewListDialog
                    )
                }
            }
        }
}
