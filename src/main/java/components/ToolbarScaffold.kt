/*
 * Wraps a screen's content in a full-screen Material 3 Scaffold. Its top app bar shows the title
 * and a back icon that calls onBackClick.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.selvenex.yury.rollertutor.R

/** A screen with a top bar: [title] and a back arrow that calls [onBackClick]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolbarScaffold(onBackClick: () -> Unit, title: String, content: @Composable () -> Unit) {
    // The scaffold passes in the padding its top bar takes. The Box applies that padding, so the
    // content starts below the bar instead of under it.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // With a null contentDescription, accessibility services read no label for
                        // this icon.
                        Icon(painterResource(R.drawable.ic_article_back), contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) { content() }
    }
}
