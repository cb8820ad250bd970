/*
 * Renders a dashboard section header from a DashboardTitleModel: the layout is inflated once when
 * the widget is built, and each bind call sets the title, shows the subtitle only when it has
 * non-blank text, and reveals at most one of two action buttons according to the model's action
 * type, wiring that button's tap to the model's optional action.
 */
package com.selvenex.shared.ui.dashboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import dashboardmodels.ChevronState
import dashboardmodels.DashboardTitleModel
import dashboardmodels.FabState
import dashboardmodels.NoActionState
import sharedresources.WidgetIds
import sharedresources.WidgetStyle
import extensions.hide
import extensions.onClick
import extensions.setVisible
import h7.bindView
import h7.inflateInto
import h7.show

class DashboardTitleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView by bindView<TextView>(WidgetIds.titleView)
    private val subtitleView by bindView<TextView>(WidgetIds.subtitleView)
    private val chevronButton by bindView<View>(WidgetIds.chevronButton)
    private val fabButton by bindView<View>(WidgetIds.fabButton)

    init {
        inflateInto(WidgetStyle.dashboardTitle)
    }

    fun bind(model: DashboardTitleModel) {
        titleView.text = model.title
        subtitleView.setVisible(!model.subtitle.isNullOrBlank())
        subtitleView.text = model.subtitle

        // Both buttons are hidden first so a widget bound again with another action type does not
        // keep the earlier button visible; NoActionState therefore leaves both hidden.
        chevronButton.hide()
        fabButton.hide()

        when (model.actionType) {
            ChevronState -> {
                chevronButton.show()
                chevronButton.onClick { model.action?.invoke() }
            }

            FabState -> {
                fabButton.show()
                fabButton.onClick { model.action?.invoke() }
            }

            NoActionState -> Unit
        }
    }
}
