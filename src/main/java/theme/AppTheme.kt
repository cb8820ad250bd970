package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val Primary = Color(0xFF3D5AFE)
private val Accent = Color(0xFFFF6D00)

/** The app's Material 3 theme for Compose screens, light or dark. */
@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colorScheme = if (darkTheme) {
        darkColorScheme(primary = Color(0xFF8C9EFF), secondary = Accent)
    } else {
        lightColorScheme(primary = Primary, secondary = Accent)
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}

/** The theme's values that the screens read, like MaterialTheme's. */
object AppTheme {

    /** The tint of plain icons: the theme's primary colour. */
    val iconTint: Color
        @Composable get() = MaterialTheme.colorScheme.primary
}
