/*
 * Draws the play mark as a 56 dp translucent dark disc with a white triangle pointing right.
 */
package controls

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp

/** The play mark over the video until it plays. */
@Composable
fun Controls() {
    Canvas(Modifier.size(56.dp)) {
        drawCircle(Color(0x99000000))
        val path = Path().apply {
            // The corners are fractions of the canvas size. The tip sits at 72% of the width and
            // half the height, and the base runs from 30% to 70% of the height at 40% of the
            // width.
            moveTo(size.width * 0.4f, size.height * 0.3f)
            lineTo(size.width * 0.72f, size.height * 0.5f)
            lineTo(size.width * 0.4f, size.height * 0.7f)
            close()
        }
        drawPath(path, Color.White)
    }
}
