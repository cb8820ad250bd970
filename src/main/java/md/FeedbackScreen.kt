package md

import com.selvenex.domain.model.feedback.FeedbackType
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the feedback screen: the kind of message. */
@Parcelize
data class FeedbackScreen(val type: FeedbackType) : InitParams
