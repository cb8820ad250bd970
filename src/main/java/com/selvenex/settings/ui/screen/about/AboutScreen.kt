/*
 * Renders an about screen in Compose whose content is driven by a Moxy presenter that is built
 * from an injected provider. Screen maps an AboutState to UI inside a toolbar scaffold: a
 * full-size centered spinner while loading, or a lazy list of a header, a divider and one card per
 * version once content arrives. The screen starts in the loading state. Header icon taps are
 * forwarded to nullable callbacks carried by the header model, so the model decides what each link
 * does.
 */
package com.selvenex.settings.ui.screen.about

import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import moxy.ktx.moxyPresenter
import base.BaseComposeScreen
import about.AboutState
import about.AboutView
import header.AboutHeaderUi
import version.VersionUi
import ok.PresenterProvider
import javax.inject.Inject
import navigation.ScreenKey
import ui.R
import strings.R as StringsR
import icons.R as IconsR
import theme.AppFontFamily
import theme.AppTheme
import theme.BodyTextStyles
import theme.LabelTextStyles
import components.AppCard
import components.ToolbarScaffold

class AboutScreen : BaseComposeScreen<AboutPresenter, AboutState>(), AboutView {

    /**
     * The companion is the navigation key, and navigation resolves the screen through
     * getActivityClass().
     */
    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = AboutScreen::class.java
    }

    /**
     * Filled in by dependency injection; because it is lateinit, reading it before injection has
     * run throws instead of returning null.
     */
    @Inject
    lateinit var provider: PresenterProvider<AboutPresenter>

    /**
     * The delegate runs this lambda only when Moxy needs a presenter instance, so provider.get()
     * is deferred until then and injection must already be complete.
     */
    private val presenter by moxyPresenter { provider.get() }

    override fun providePresenter(): AboutPresenter = presenter
    /**
     * Starting in Loading means the spinner is what shows until a different state is supplied.
     */
    override fun getInitialState() = AboutState.Loading

    /**
     * Lays out a horizontally padded column that holds the app icon, the title, three link icons
     * in a row, the description and a subtitle pinned to the end edge.
     */
    @Composable
    private fun Header(header: AboutHeaderUi) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            // painterResource handles only vector and bitmap resources, so the launcher resource
            // is loaded as a plain Drawable and wrapped in a drawable painter instead.
            Image(
                modifier = Modifier
                    .size(86.dp)
                    .align(Alignment.CenterHorizontally),
                painter = rememberDrawablePainter(
                    AppCompatResources.getDrawable(LocalContext.current, R.mipmap.ic_launcher)
                ),
                contentDescription = null
            )
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp),
                text = header.title,
                color = colorResource(R.color.text_primary),
                style = TextStyle(
                    fontFamily = AppFontFamily,
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp
                )
            )
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.dp, bottom = 24.dp)
            ) {
                Icon(
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            // A null callback makes the tap a no-op, but the icon stays clickable
                            // either way.
                            header.onFirstClick?.invoke()
                        },
                    tint = AppTheme.iconTint,
                    painter = painterResource(R.drawable.ic_first_link),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(48.dp))
                // Unlike the two fixed icons beside it, this icon's drawable comes from the header
                // model.
                Icon(
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            header.onSecondClick?.invoke()
                        },
                    tint = AppTheme.iconTint,
                    painter = painterResource(header.secondIcon),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(48.dp))
                Icon(
                    modifier = Modifier
                        .size(32.dp)
                        .clickable {
                            header.onThirdClick?.invoke()
                        },
                    tint = AppTheme.iconTint,
                    painter = painterResource(IconsR.drawable.ic_third_link),
                    contentDescription = null
                )
            }
            // Centering is applied to the text lines, not to the Text's position, because this
            // Text has no alignment modifier.
            Text(
                textAlign = TextAlign.Center,
                text = header.description,
                style = BodyTextStyles.regular,
                color = colorResource(R.color.text_primary)
            )
            Text(
                text = header.subtitle,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 8.dp),
                color = colorResource(R.color.text_primary),
                style = LabelTextStyles.small
            )
        }
    }

    @Composable
    private fun Loader() {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
        ) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }

    /**
     * Shows one version as a card that is inset 16dp on each side, with the title and date on one
     * row and the description below them.
     */
    @Composable
    private fun VersionCard(
        version: VersionUi
    ) {
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 8.dp,
                    bottom = 8.dp,
                    start = 16.dp,
                    end = 16.dp,
                )
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row {
                    // Weights split the row's width 4:1, and fill = false lets the date shrink to
                    // its own text. For example, with a 300dp inner width the title gets 240dp and
                    // the date gets at most 60dp.
                    Text(
                        modifier = Modifier.weight(4f),
                        color = colorResource(R.color.text_primary),
                        text = version.title,
                        style = LabelTextStyles.medium
                    )
                    Text(
                        modifier = Modifier.weight(1f, fill = false),
                        color = colorResource(R.color.text_secondary),
                        textAlign = TextAlign.End,
                        text = version.date,
                        style = LabelTextStyles.medium
                    )
                }
                Text(
                    modifier = Modifier.padding(top = 6.dp),
                    text = version.description,
                    color = colorResource(R.color.text_secondary),
                    style = BodyTextStyles.regular
                )
            }
        }
    }

    @Composable
    override fun Screen(state: AboutState) {
        ToolbarScaffold(
            onBackClick = { onBackPressed() },
            title = stringResource(StringsR.string.about_title),
        ) {
            // Only Content builds the list and only Loading shows the spinner. Any other state
            // leaves just the toolbar.
            when (state) {
                is AboutState.Content -> {
                    // The header and the divider are separate lazy items, so each is composed only
                    // when it scrolls into view.
                    LazyColumn {
                        item {
                            Header(header = state.data.header)
                        }
                        item {
                            SectionDivider()
                        }
                        // Each version becomes its own item, in list order and without keys. With
                        // an empty list, only the header and divider are shown.
                        state.data.versions.forEach { version ->
                            item {
                                VersionCard(version = version)
                            }
                        }
                    }
                }
                // The spinner fills the scaffold's content area, so nothing else is drawn below
                // the toolbar while loading.
                AboutState.Loading -> Loader()
                else -> Unit
            }
        }
    }
}
