package wc

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of a saved list's screen. */
@Parcelize
data class SavedListDetailInitParams(val listId: String) : InitParams
