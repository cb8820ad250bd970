/*
 * Hosts a Compose bottom navigation bar inside a classic Android view. The host sets tabs to
 * change selection and badges, and listens through onTabSelected. Taps only report the tab and
 * never change selection themselves, so the host must push an updated tabs list back. The colour
 * theme follows the dark-theme setting read from appComponent.
 */
package com.selvenex.yury.rollertutor.ui

import navbar.DashboardTab
import navbar.TabItem

import android.content.Context
import android.util.AttributeSet

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.selvenex.domain.model.main.MainTab

import di.appComponent

import theme.AppTheme

/**
 * The constructor takes a Context and an AttributeSet, which lets the view be inflated from XML
 * layouts with attrs carrying the layout attributes.
 */
class DashboardNavBar(
    context: Context,
    attrs: AttributeSet?,
) : AbstractComposeView(context, attrs) {

    /**
     * Backed by Compose state, so assigning a new list recomposes the bar. It starts with every
     * DashboardTab entry unselected, so no item is highlighted until the host supplies a
     * selection.
     */
    internal var tabs: List<TabItem> by mutableStateOf(DashboardTab.values().map { TabItem(it, false) })
    /**
     * Defaults to a no-op, so taps do nothing until the host assigns a handler. It receives the
     * MainTab of the tapped item, even when that item is already selected.
     */
    var onTabSelected: (MainTab) -> Unit = {}

    @Composable
    override fun Content() {
        // Reads the dark-theme setting as lifecycle-aware state starting from false, so the first
        // frame uses the light theme until the setting emits.
        val darkTheme by appComponent().settings.darkTheme.collectAsStateWithLifecycle(false)
        AppTheme(darkTheme = darkTheme) {
            // The bar background is the surface colour tinted for 5 dp of elevation, which differs
            // between the light and dark schemes.
            NavigationBar(containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(5.dp)) {
                tabs.forEach { item ->
                    NavigationBarItem(
                        selected = item.selected,
                        onClick = {
                            onTabSelected(item.tab.mainTab)
                        },
                        icon = {
                            Box {
                                val tint = if (item.selected) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                }
                                // The selected state swaps both the drawable and the tint, so a
                                // selected tab shows selectedIcon in the primary colour.
                                Icon(
                                    painterResource(if (item.selected) item.tab.selectedIcon else item.tab.icon),
                                    contentDescription = null,
                                    tint = tint
                                )
                                // Бейдж со счётчиком плавно появляется и исчезает
                                Crossfade(targetState = item.badgeCount, label = "badge") { count ->
                                    if (count != null) {
                                        // The badge is drawn at the icon's top-end corner, shifted
                                        // 16 dp right and 6 dp up. Only a null count hides it, so
                                        // a count of 0 still shows "0".
                                        Text(
                                            count.toString(),
                                            modifier = Modifier
                                                .offset(16.dp, (-6).dp)
                                                .align(Alignment.TopEnd)
                                                .background(
                                                    MaterialTheme.colorScheme.error,
                                                    MaterialTheme.shapes.small
                                                )
                                                .padding(horizontal = 4.dp, vertical = 2.dp),
                                            color = MaterialTheme.colorScheme.onError,
                                            style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp)
                                        )
                                    }
                                }
                            }
                        },
                        label = {
                            Text(
                                stringResource(item.tab.label),
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    )
                }
            }
        }
    }
}
