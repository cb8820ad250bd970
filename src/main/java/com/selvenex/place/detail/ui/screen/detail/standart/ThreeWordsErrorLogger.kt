/*
 * Error handler for three-words address loading that only logs the failure with a fixed message.
 */
package com.selvenex.place.detail.ui.screen.detail.standart

import logging.Logger

internal object ThreeWordsErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Logger.e(error, "Failed to show what3words address")
    }
}
