/*
 * Hosts the about screen. It reads the dark-mode setting and the view model's state as
 * lifecycle-aware Compose state, then passes both into AboutScreen together with the view model's
 * link handlers.
 */
package com.selvenex.settings.ui.screen.about

import navigation.ActivityCompanion
import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import theme.AppTheme
import di.appComponent

class AboutActivity :  BaseActivity() {

    private val viewModel by viewModels<AboutViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The theme starts light (initialValue false) until the dark-mode flow emits, so the
            // first frame may show the light theme.
            AppTheme(
                useDarkTheme = appComponent().themeSettings.darkModeFlow.collectAsStateWithLifecycle(initialValue = false).value
            ) {
                val uiState by viewModel.uiState.collectAsStateWithLifecycle()

                AboutScreen(
                    state = uiState,
                    openBrowser = viewModel::openBrowser,
                    openEmail = viewModel::openEmail,
                    openSocial = viewModel::openSocial
                )
            }
        }
    }

    companion object: ActivityCompanion() {
        /**
         * Supplies the class that the ActivityCompanion contract requires.
         */
        override val activityClass: Class<out Activity> = AboutActivity::class.java
    }
}
