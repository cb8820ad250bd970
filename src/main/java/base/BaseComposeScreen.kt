package base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import compose.BaseComposeView
import di.appComponent
import moxy.MvpPresenter
import theme.AppTheme

/**
 * Base of the Compose screens on Moxy: shows [Screen] for the last state the presenter rendered,
 * starting from [getInitialState], inside the app's theme.
 */
abstract class BaseComposeScreen<P : MvpPresenter<*>, S> : BaseActivity(), BaseComposeView<S> {

    /** Created on first use, once the activity has its context. */
    private val screenState by lazy { mutableStateOf(getInitialState()) }

    abstract fun providePresenter(): P

    abstract fun getInitialState(): S

    @Composable
    abstract fun Screen(state: S)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val darkTheme by appComponent().settings.darkTheme.collectAsStateWithLifecycle(false)
            AppTheme(darkTheme = darkTheme) {
                Screen(screenState.value)
            }
        }
    }

    override fun render(state: S) {
        screenState.value = state
    }
}
