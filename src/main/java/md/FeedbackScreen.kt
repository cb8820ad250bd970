package md

import android.os.Parcelable
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.trick.TrickCategory
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the feedback screen: the kind of message, and the trick a help request is about. */
@Parcelize
data class FeedbackScreen(val type: FeedbackType, val params: Params? = null) : InitParams {

    @Parcelize
    data class Params(val category: TrickCategory, val trickId: Long?) : Parcelable
}
