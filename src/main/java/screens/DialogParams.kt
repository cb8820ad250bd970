package screens

import android.os.Parcelable
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the options list dialog: the picked item's id comes back under [requestKey]. */
@Parcelize
data class DialogParams(
    val requestKey: Int,
    val title: String? = null,
    val items: List<DialogItem>
) : InitParams

/** One option of the list dialog; [selected] marks the current value. */
@Parcelize
data class DialogItem(val id: String, val title: String, val selected: Boolean) : Parcelable
