package mvp

import com.selvenex.domain.model.feedback.FieldType
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import uimodel.FeedbackUiModel

/** The feedback form: its fields, the trick-help group, progress, field errors and closing. */
interface FeedbackView : MvpView {

    @AddToEndSingle
    fun showForm(uiModel: FeedbackUiModel)

    @AddToEndSingle
    fun setVideoLinkVisible(show: Boolean)

    @AddToEndSingle
    fun showProgress(show: Boolean)

    @OneExecution
    fun insertVideoLink(videoLink: String)

    @OneExecution
    fun showValidationErrors(fieldErrors: Map<FieldType, CharSequence>)

    @OneExecution
    fun closeScreen()
}
