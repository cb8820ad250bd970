/*
 * Shows the stored popup menu each time it is invoked as a click action.
 */
package com.selvenex.ui.screens.detail

import androidx.appcompat.view.menu.MenuPopupHelper

internal class ShowMenuAction(private val popup: MenuPopupHelper) : () -> Unit {

    override fun invoke() {
        popup.show()
    }
}
