/*
 * Hosts the profile tab as a Compose view. It creates the view model through an injected provider
 * and renders ProfileScreen from the view model's profile and options flows. The screen is themed
 * by the app's dark-theme setting, and login and option clicks go straight back to view model
 * methods.
 */
package profile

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
import com.selvenex.dashboard.profile.ui.screens.ProfileViewModel
import destination.Destination
import di.appComponent
import di.viewModelFactory
import javax.inject.Inject
import javax.inject.Provider
import navigation.ScreenFactory
import theme.AppTheme

/** Host of the main screen's PROFILE tab: shows ProfileViewModel's header and options. */
class ProfileFragment : BaseFragment(0) {

    /**
     * Lets navigation create the tab; the destination argument is not used.
     */
    companion object : ScreenFactory {
        override fun newInstance(destination: Destination?): Fragment = ProfileFragment()
    }

    /**
     * Must be injected before viewModel is first read, because the factory below calls this
     * provider.
     */
    @Inject
    lateinit var viewModelProvider: Provider<ProfileViewModel>

    /**
     * viewModels keeps one instance per fragment and calls the factory only when none exists yet.
     */
    private val viewModel: ProfileViewModel by viewModels { viewModelProvider.viewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, rather
            // than when the view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Starts as light until the setting flow emits; collection pauses while the
                // lifecycle is below STARTED.
                val darkTheme by appComponent().settings.darkTheme.collectAsStateWithLifecycle(false)
                val profileState by viewModel.profileState.collectAsStateWithLifecycle()
                val optionsState by viewModel.optionsState.collectAsStateWithLifecycle()
                AppTheme(darkTheme = darkTheme) {
                    ProfileScreen(
                        profileState = profileState,
                        optionsState = optionsState,
                        onLoginClick = viewModel::openLogin,
                        onOptionClick = viewModel::onOptionClick
                    )
                }
            }
        }
}
