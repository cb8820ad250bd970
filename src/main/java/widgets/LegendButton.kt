package widgets

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selvenex.yury.rollertutor.R

/** The places map's button that opens the legend. */
@Composable
fun LegendButton(onClick: (() -> Unit)?) {
    Button(onClick = { onClick?.invoke() }) { Text(stringResource(R.string.places_map_legend)) }
}
