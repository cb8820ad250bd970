/*
 * Hosts the settings screen in Compose. It reads the dynamic-color preference from ThemeProvider
 * and the night-mode value from the view model, and applies that value globally through
 * AppCompatDelegate. It then renders SettingsList inside AppTheme, passing the auth state and the
 * click and check handlers from the view model.
 */
package com.selvenex.settings.ui.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import appearance.ThemeProvider
import dagger.hilt.android.AndroidEntryPoint
import navigation.ActivityCompanion
import theme.AppTheme

/**
 * Activity для отображения настроек.
 */
@AndroidEntryPoint
class SettingsActivity : BaseActivity() {
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {

            // Starts as false, so dynamic color is off until the stored preference emits.
            val isDynamicTheme: Boolean by ThemeProvider.current.preferences.dynamicColor.collectAsStateWithLifecycle(
                initialValue = false
            )

            val preferencesState by viewModel.preferencesState.collectAsStateWithLifecycle()
            // Keyed on the value, so the global night mode is set again only when it changes, not
            // on every recomposition.
            LaunchedEffect(preferencesState) {
                AppCompatDelegate.setDefaultNightMode(preferencesState)
            }

            // MODE_NIGHT_YES gives darkTheme true, and follow-system gives the system's dark mode;
            // any other mode passes false.
            AppTheme(
                darkTheme = preferencesState == AppCompatDelegate.MODE_NIGHT_YES ||
                    preferencesState == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && isSystemInDarkTheme(),
                dynamicColor = isDynamicTheme,
                content = {
                    val authState by viewModel.authState.collectAsStateWithLifecycle()
                    SettingsList(authState, viewModel::onItemClicked, viewModel::onItemChecked)
                }
            )
        }
    }

    companion object : ActivityCompanion() {
        override fun getActivityClass(): Class<*> = SettingsActivity::class.java
    }
}
