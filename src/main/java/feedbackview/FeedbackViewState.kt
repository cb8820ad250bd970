/*
 * Records each call to the feedback view as a Moxy command and runs it on the attached views. Each
 * method wraps its arguments in a command whose strategy decides whether the command is kept for
 * views that attach later. The form, video link visibility and progress keep only their latest
 * value, while inserting a link, showing errors and closing the screen run once.
 */
package feedbackview

import com.selvenex.domain.model.feedback.FieldType
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import mvp.FeedbackView
import uimodel.FeedbackUiModel

// Moxy looks this class up through FeedbackPresenter$$ViewStateProvider
class FeedbackViewState : MvpViewState<FeedbackView>(), FeedbackView {

    override fun showForm(uiModel: FeedbackUiModel) {
        apply(ShowFormCommand(uiModel))
    }

    override fun setVideoLinkVisible(show: Boolean) {
        apply(SetVideoLinkVisibleCommand(show))
    }

    override fun showProgress(show: Boolean) {
        apply(ShowProgressCommand(show))
    }

    override fun insertVideoLink(videoLink: String) {
        apply(InsertVideoLinkCommand(videoLink))
    }

    override fun showValidationErrors(fieldErrors: Map<FieldType, CharSequence>) {
        apply(ShowValidationErrorsCommand(fieldErrors))
    }

    override fun closeScreen() {
        apply(CloseScreenCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<FeedbackView>) {
        // beforeApply runs before the view check, so the command is stored by its strategy even
        // when no view is attached and can be replayed on attach.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            // Returning here skips afterApply, so a one-execution command stays queued until the
            // next view attaches.
            return
        }
        views.forEach { command.apply(it) }
        // Runs only after the views have received the command; under OneExecutionStateStrategy
        // this is where the command is dropped so it is not replayed.
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingleStrategy keeps only the latest showForm, replacing any earlier one in the
     * queue.
     */
    inner class ShowFormCommand(
        private val uiModel: FeedbackUiModel,
    ) : ViewCommand<FeedbackView>("showForm", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) = view.showForm(uiModel)
    }

    inner class SetVideoLinkVisibleCommand(
        private val show: Boolean,
    ) : ViewCommand<FeedbackView>("setVideoLinkVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) = view.setVideoLinkVisible(show)
    }

    inner class ShowProgressCommand(
        private val show: Boolean,
    ) : ViewCommand<FeedbackView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: FeedbackView) = view.showProgress(show)
    }

    /**
     * Runs once, so a view that reattaches does not get the link inserted again.
     */
    inner class InsertVideoLinkCommand(
        private val videoLink: String,
    ) : ViewCommand<FeedbackView>("insertVideoLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedbackView) = view.insertVideoLink(videoLink)
    }

    inner class ShowValidationErrorsCommand(
        private val fieldErrors: Map<FieldType, CharSequence>,
    ) : ViewCommand<FeedbackView>("showValidationErrors", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedbackView) = view.showValidationErrors(fieldErrors)
    }

    /**
     * Runs once, so a recreated view is not closed again.
     */
    inner class CloseScreenCommand : ViewCommand<FeedbackView>("closeScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: FeedbackView) = view.closeScreen()
    }
}
