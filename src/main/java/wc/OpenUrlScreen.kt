package wc

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the in-app web page: the address to load and the toolbar title. */
@Parcelize
data class OpenUrlScreen(val url: String, val title: String) : InitParams
