/*
 * Widget view ids and the dashboard title layout id from R, kept under shorter names.
 */
package sharedresources

import com.selvenex.yury.rollertutor.R

object WidgetIds {
    val titleView = R.id.titleView
    val subtitleView = R.id.subtitleView
    val chevronButton = R.id.chevronButton
    val fabButton = R.id.fabButton
}

object WidgetStyle {
    val dashboardTitle = R.layout.widget_dashboard_title
}
