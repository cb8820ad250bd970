package routes

import com.selvenex.domain.model.analytics.Source
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.domain.model.login.LoginReason
import com.selvenex.domain.model.trick.TrickCategory
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** The confirmation dialog's texts; a yes comes back under [resultKey]. */
data class ConfirmDialogParams(val title: String, val question: String, val confirm: String, val cancel: String, val resultKey: Int) {
    constructor(requestCode: Int, title: String, message: String, yes: String, no: String) : this(title, message, yes, no, requestCode)
}

/** The create-list sheet, opened for a result under [requestCode], with the trick to add to the new list. */
data class CreateListRoute(val requestCode: Int, val trickId: Long)

/** The feedback form of [feedbackType]; [body] says what the message is about. */
data class FeedbackRoute(val feedbackType: FeedbackType, val body: TrickHelp) {
    data class TrickHelp(val category: TrickCategory, val trickName: String)
}

data class LoginRoute(val loginReason: LoginReason)

/** The save-to-list sheet for [trickId]; the chosen list id comes back under [dialogResultKey]. */
@Parcelize
data class SaveListInitParams(val dialogResultKey: Int, val trickId: Long) : InitParams {
    val requestKey: Int get() = dialogResultKey
}

/** The trick's schematic. */
data class TrickNoteRoute(val trickId: Long, val trickName: String, val previewUrl: String?)

/** The recommendations of [category]; [fromMenu] when opened by an action rather than the title. */
data class TrickPredictionsRoute(val screenPath: Source, val category: TrickCategory, val fromMenu: Boolean = false)
