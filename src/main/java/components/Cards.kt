package components

import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A plain card around [content]. */
@Composable
fun AppCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Card(modifier = modifier) { content() }
}

/** A card that calls [onClick] when tapped, if [enabled]. */
@Composable
fun ClickableCard(modifier: Modifier, onClick: () -> Unit, enabled: Boolean, content: @Composable () -> Unit) {
    Card(onClick = onClick, modifier = modifier, enabled = enabled) { content() }
}
