/*
 * Handles the options dialog's choice. On DELETE it dismisses the dialog, allowing state loss, and
 * has the activity's presenter remove the trick by id. Other options do nothing.
 */
package com.selvenex.ui.screens.detail

import dialogs.ItemOptionsDialog

class DeleteOptionListener(
    private val dialog: ItemOptionsDialog,
    private val activity: SavedListDetailActivity
) : ItemOptionsDialog.OnOptionSelectedListener {

    override fun onOptionSelected(option: ItemOptionsDialog.Option, id: Long) {
        if (option == ItemOptionsDialog.Option.DELETE) {
            dialog.dismissAllowingStateLoss()
            activity.presenter.removeTrick(id)
        }
    }
}
