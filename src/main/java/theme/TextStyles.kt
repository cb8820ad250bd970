/*
 * Compose text styles on the system sans serif: body text at 14sp with a 20sp line height, and
 * medium-weight labels at 14sp and 12sp.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's font: the system's sans serif. */
val AppFontFamily: FontFamily = FontFamily.SansSerif

object BodyTextStyles {
    /**
     * Only this style sets a line height; the labels keep the font's default.
     */
    val regular = TextStyle(fontFamily = AppFontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp)
}

object LabelTextStyles {
    val medium = TextStyle(fontFamily = AppFontFamily, fontWeight = FontWeight.Medium, fontSize = 14.sp)
    val small = TextStyle(fontFamily = AppFontFamily, fontWeight = FontWeight.Medium, fontSize = 12.sp)
}
