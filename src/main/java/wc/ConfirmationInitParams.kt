package wc

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the confirmation dialog: a yes is reported under [resultKey]. */
@Parcelize
data class ConfirmationInitParams(
    val title: String,
    val subtitle: String,
    val positiveText: String,
    val negativeText: String,
    val resultKey: Int
) : InitParams
