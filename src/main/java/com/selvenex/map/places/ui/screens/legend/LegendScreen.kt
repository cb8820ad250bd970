/*
 * Compose screen that shows the places map legend: each entry is a coloured circle of its own size
 * beside its title, in a column under a toolbar with a back action. The presenter comes from the
 * injected provider through MoxyKtxDelegate, and states reach the screen through showLegend, which
 * forwards them to render. Screen starts from an empty legend and draws whichever state it is
 * given.
 */
package com.selvenex.map.places.ui.screens.legend

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import base.BaseComposeScreen
import com.selvenex.yury.rollertutor.R
import components.ToolbarScaffold
import javax.inject.Inject
import legendui.LegendComposeState
import legendui.LegendState
import legendui.LegendView
import moxy.ktx.MoxyKtxDelegate
import navigation.ScreenKey
import ok.PresenterProvider

/** What each marker of the places map means. */
class LegendScreen : BaseComposeScreen<LegendPresenter, LegendComposeState>(), LegendView {

    @Inject
    lateinit var provider: PresenterProvider<LegendPresenter>

    /**
     * The lambda runs only when Moxy holds no presenter under this key (class name plus
     * ".presenter"), so the provider must be injected before the first access.
     */
    private val presenter: LegendPresenter by MoxyKtxDelegate(
        mvpDelegate, LegendPresenter::class.java.name + ".presenter",
    ) { provider.get() }

    override fun providePresenter(): LegendPresenter = presenter

    /**
     * With an empty list, the first frame shows only the toolbar.
     */
    override fun getInitialState(): LegendComposeState = LegendState(emptyList())

    override fun showLegend(state: LegendState) = render(state)

    @Composable
    override fun Screen(state: LegendComposeState) {
        ToolbarScaffold(onBackClick = { onBackPressed() }, title = stringResource(R.string.places_map_legend)) {
            // The state must be a LegendState; any other LegendComposeState makes this cast throw
            // a ClassCastException.
            Column(modifier = Modifier.padding(16.dp)) {
                (state as LegendState).entries.forEach { entry ->
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 8.dp)) {
                        // The fixed 40dp slot centres each dot, so titles line up whatever the dot
                        // size; an entry with sizeDp 12 gets a 12dp circle in the middle of the
                        // slot.
                        Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                            // entry.color is a colour resource id, resolved through colorResource.
                            Box(Modifier.size(entry.sizeDp.dp).clip(CircleShape).background(colorResource(entry.color)))
                        }
                        Text(entry.title, modifier = Modifier.padding(start = 12.dp))
                    }
                }
            }
        }
    }

    /**
     * As the ScreenKey, the companion names the activity class to launch for this screen.
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = LegendScreen::class.java
    }
}
