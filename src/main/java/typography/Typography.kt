/*
 * Shared text styles in the app font family: a 16sp medium title style, and a 14sp regular body
 * style with a 20sp line height.
 */
package typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppFontFamily

object TitleTypography {
    val medium = TextStyle(fontFamily = AppFontFamily, fontWeight = FontWeight.Medium, fontSize = 16.sp)
}

object BodyTypography {
    val regular = TextStyle(fontFamily = AppFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp)
}
