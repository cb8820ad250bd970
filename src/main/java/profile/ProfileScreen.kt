/*
 * Draws the profile tab in one scrolling column. A header is chosen by the profile state, and only
 * once options have content does it add a card for each banner and a clickable row for each
 * option. All state comes in as parameters and clicks go out through the callbacks, so the
 * composables hold no state of their own apart from the scroll position.
 */
package profile

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selvenex.dashboard.profile.ui.screens.OptionsState
import com.selvenex.dashboard.profile.ui.screens.ProfileState
import com.selvenex.domain.model.profile.Option
import com.selvenex.yury.rollertutor.R

/** The profile tab: the header, then the banners and the options. */
@Composable
fun ProfileScreen(
    profileState: ProfileState,
    optionsState: OptionsState,
    onLoginClick: () -> Unit,
    onOptionClick: (Option) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // The whole column scrolls, header included, so a long option list can push the header off
        // screen.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Header(profileState, onLoginClick)
            // Any options state other than Content shows only the header.
            if (optionsState is OptionsState.Content) {
                // Each banner brings its own title, text, button label and click handler, so
                // banners need no callback parameter.
                optionsState.banners.forEach { banner ->
                    Card(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(banner.title, style = MaterialTheme.typography.titleMedium)
                            Text(banner.description, style = MaterialTheme.typography.bodyMedium)
                            TextButton(onClick = banner.click) { Text(banner.label) }
                        }
                    }
                }
                // Rows follow the order of the options list. The whole padded row is the click
                // target, because clickable is applied before padding.
                optionsState.options.forEach { option ->
                    Text(
                        text = stringResource(option.label()),
                        style = MaterialTheme.typography.bodyLarge,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOptionClick(option) }
                            .padding(horizontal = 16.dp, vertical = 14.dp)
                    )
                    // A divider follows every row, the last one included.
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * Header for the three profile states; its padded column is laid out even while loading, when it
 * holds nothing.
 */
@Composable
private fun Header(state: ProfileState, onLoginClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        when (state) {
            is ProfileState.Authorized -> {
                // Falls back to the email, and to an empty string when both are null.
                Text(state.name ?: state.email.orEmpty(), style = MaterialTheme.typography.titleLarge)
                // Shown only when there is an email; with no name, the email appears both as the
                // title and here.
                state.email?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                ProStatus(state.isPro)
            }
            is ProfileState.Unauthorized -> {
                Text(stringResource(R.string.profile_sign_in_prompt), style = MaterialTheme.typography.bodyLarge)
                // Signed-out users still see their pro status, above the sign-in button.
                ProStatus(state.isPro)
                Button(onClick = onLoginClick, modifier = Modifier.padding(top = 8.dp)) {
                    Text(stringResource(R.string.profile_sign_in))
                }
            }
            // Loading draws nothing inside the padded column.
            ProfileState.Loading -> Unit
        }
    }
}

/**
 * Status line in the theme's primary color, reading pro or free.
 */
@Composable
private fun ProStatus(isPro: Boolean) {
    Text(
        stringResource(if (isPro) R.string.profile_status_pro else R.string.profile_status_free),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary
    )
}

/**
 * Maps each menu option to its label. The when has no else branch, so adding an Option stops
 * compilation until it gets a label here.
 */
@StringRes
private fun Option.label(): Int = when (this) {
    Option.ARTICLES -> R.string.profile_option_articles
    Option.DONE_TRICKS -> R.string.profile_option_done_tricks
    Option.PRO -> R.string.profile_option_pro
    Option.SETTINGS -> R.string.profile_option_settings
    Option.FEEDBACK -> R.string.profile_option_feedback
    Option.RATE_APP -> R.string.profile_option_rate_app
}
