/*
 * Lays out the trick detail's two bottom buttons in a full-width row, spaced by 8 dp. Their
 * labels, enabled state and click handlers all come from BottomButtonsModel.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selvenex.trick.detail.R
import models.BottomButtonsModel

/** The trick detail's bottom buttons: learn, repeat or done, and the videos. */
@Composable
fun ButtonsContent(model: BottomButtonsModel) {
    Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The mastery button's label is the model's string resource, and the button is disabled
        // whenever masteryEnabled is false.
        Button(onClick = { model.masteryClick() }, enabled = model.masteryEnabled) {
            Text(stringResource(model.masteryText))
        }
        OutlinedButton(onClick = { model.videosClick() }) {
            // videosCount fills the videos label's format argument, so the count appears in the
            // button text.
            Text(stringResource(R.string.trick_detail_videos, model.videosCount))
        }
    }
}
