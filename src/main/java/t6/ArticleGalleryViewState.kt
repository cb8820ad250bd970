/*
 * Moxy view state for the gallery. Each call is wrapped in a command with AddToEndSingleStrategy,
 * which keeps only the last command per tag, and is run on every attached view. Commands stored
 * while no view is attached are replayed when one attaches.
 */
package t6

import com.selvenex.domain.model.article.Image
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class ArticleGalleryViewState : MvpViewState<ArticleGalleryView>(), ArticleGalleryView {

    override fun showImages(images: List<Image>) {
        apply(ShowImagesCommand(images))
    }

    override fun showSubtitle(subtitle: String?) {
        apply(ShowSubtitleCommand(subtitle))
    }

    override fun showCounter(position: Int, total: Int) {
        apply(ShowCounterCommand(position, total))
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<ArticleGalleryView>) {
        // This runs before the view check so that a call made with no view attached is kept for
        // the next one.
        viewCommands.beforeApply(command)
        // With no view attached, the command is only stored and afterApply is not reached.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class ShowImagesCommand(
        private val images: List<Image>,
    ) : ViewCommand<ArticleGalleryView>("showImages", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleGalleryView) = view.showImages(images)
    }

    inner class ShowSubtitleCommand(
        private val subtitle: String?,
    ) : ViewCommand<ArticleGalleryView>("showSubtitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleGalleryView) = view.showSubtitle(subtitle)
    }

    inner class ShowCounterCommand(
        private val position: Int,
        private val total: Int,
    ) : ViewCommand<ArticleGalleryView>("showCounter", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ArticleGalleryView) = view.showCounter(position, total)
    }
}
