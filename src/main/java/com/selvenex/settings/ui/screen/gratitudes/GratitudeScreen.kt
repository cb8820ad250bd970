/*
 * Shows a settings screen that lists gratitude entries as cards and shows a centred spinner while
 * loading. The presenter comes from an injected provider through a Moxy delegate. Screen draws
 * whatever ScreenState it is given, starting from a LoadingState that carries the thanks title. A
 * ContentState becomes a lazy list with one card per entry. Tapping a clickable card passes that
 * entry's link to its own callback.
 */
package com.selvenex.settings.ui.screen.gratitudes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import base.BaseComposeScreen
import com.selvenex.baseui.R
import components.ClickableCard
import components.ToolbarScaffold
import gratitude.ContentState
import gratitude.GratitudeView
import gratitude.ScreenState
import gratitude.LoadingState
import ok.PresenterProvider
import javax.inject.Inject
import model.GratitudeState
import moxy.ktx.MoxyKtxDelegate
import navigation.ScreenKey
import typography.BodyTypography
import typography.TitleTypography
import uikit.R as UiKitR

class GratitudeScreen : BaseComposeScreen<GratitudePresenter, ScreenState>(), GratitudeView {
    /**
     * The first frame always shows the spinner under the thanks title, until a different state
     * arrives.
     */
    override fun getInitialState() = LoadingState(getString(R.string.setting_title_thanks))

    @Inject
    lateinit var provider: PresenterProvider<GratitudePresenter>

    /**
     * The delegate stores the presenter under the class name plus ".presenter" and calls
     * provider.get() only on first access. Injection must finish before then, or reading the
     * lateinit provider throws.
     */
    private val presenter: GratitudePresenter by MoxyKtxDelegate(
        mvpDelegate, GratitudePresenter::class.java.name + ".presenter",
    ) { provider.get() }

    override fun providePresenter(): GratitudePresenter = presenter

    @Composable
    override fun Screen(state: ScreenState) {
        // The toolbar title comes from the state itself, so the loading and content states can
        // each show their own title.
        ToolbarScaffold(onBackClick = { onBackPressed() }, title = state.title) {
            // Any ScreenState other than ContentState or LoadingState leaves the body blank under
            // the toolbar.
            when (state) {
                is ContentState -> LazyColumn {
                    // Adds one lazy item per entry, in list order. An empty list gives an empty
                    // column with no placeholder.
                    for (gratitude in state.items) {
                        item {
                            GratitudeCard(
                                state = gratitude,
                            )
                        }
                    }
                }

                is LoadingState -> Box(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * The companion object serves as the navigation key for this screen and resolves to this
     * activity class.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = GratitudeScreen::class.java
    }

    @Composable
    private fun GratitudeCard(
        state: GratitudeState,
    ) = ClickableCard(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        onClick = {
            if (state.isClickable) {
                // A null callback makes the tap do nothing. Clicks are also gated by enabled,
                // which mirrors isClickable.
                state.onClick?.invoke(state.link!!)
            }
        },
        enabled = state.isClickable,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Spacer(modifier = Modifier.size(16.dp))
            // The 32dp circle holds a 24dp icon, so a 4dp band of the background colour shows on
            // each side.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(colorResource(UiKitR.color.icon_background)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(state.icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(UiKitR.color.icon_tint),
                )
            }
            // Weights split the leftover width 7:1 with the arrow. Because the arrow uses fill =
            // false, it can be narrower than its share. Without the arrow, the text column takes
            // all the remaining width.
            Column(modifier = Modifier.padding(16.dp).weight(7f)) {
                Text(
                    text = state.title,
                    modifier = Modifier.padding(bottom = 2.dp),
                    color = colorResource(UiKitR.color.text_primary),
                    style = TitleTypography.medium,
                )
                Text(
                    text = state.subtitle,
                    color = colorResource(UiKitR.color.text_secondary),
                    style = BodyTypography.regular,
                )
            }
            // Only clickable items show the trailing arrow
            if (state.isClickable) {
                Icon(
                    painter = painterResource(UiKitR.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp).weight(1f, fill = false),
                    tint = colorResource(UiKitR.color.arrow_tint),
                )
            }
        }
    }
}
