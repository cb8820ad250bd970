/*
 * Moxy's view state for MapsDashboardView: every call becomes a command under one of three tags,
 * loading, content and proBanner, and each tag acts as a slot holding only its latest command.
 * Commands are queued before they run on the attached views, and a view attached later replays one
 * command per filled slot.
 */
package views

import citymodel.CityNotSetUiModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import uimodel.ProBannerUiModel

/** Commands with one tag replace each other, so a re-attached view gets only the latest of each. */
class MapsDashboardViewState : MvpViewState<MapsDashboardView>(), MapsDashboardView {

    override fun showLoading() {
        apply(ShowLoadingCommand())
    }

    override fun hideLoading() {
        apply(HideLoadingCommand())
    }

    override fun showWidgets(widgets: List<Any>) {
        apply(ShowWidgetsCommand(widgets))
    }

    override fun showStub(model: CityNotSetUiModel) {
        apply(ShowStubCommand(model))
    }

    override fun showProBanner(model: ProBannerUiModel) {
        apply(ShowProBannerCommand(model))
    }

    override fun hideProBanner() {
        apply(HideProBannerCommand())
    }

    /**
     * Keeps the command by its strategy and runs it on every attached view.
     */
    private fun apply(command: ViewCommand<MapsDashboardView>) {
        viewCommands.beforeApply(command)
        // With no view the command stays queued in its tag's slot, and afterApply is skipped.
        if (hasNotView()) {
            return
        }
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand :
        ViewCommand<MapsDashboardView>("loading", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: MapsDashboardView) = view.showLoading()
    }

    /**
     * Shares the loading tag, so after showLoading then hideLoading only hideLoading is kept and a
     * new view starts with loading hidden.
     */
    inner class HideLoadingCommand :
        ViewCommand<MapsDashboardView>("loading", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: MapsDashboardView) = view.hideLoading()
    }

    inner class ShowWidgetsCommand(
        private val widgets: List<Any>,
    ) : ViewCommand<MapsDashboardView>("content", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: MapsDashboardView) = view.showWidgets(widgets)
    }

    /**
     * Shares the content tag with the widgets, so showWidgets then showStub leaves only the stub
     * for a new view, and the reverse order leaves only the widgets.
     */
    inner class ShowStubCommand(
        private val model: CityNotSetUiModel,
    ) : ViewCommand<MapsDashboardView>("content", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: MapsDashboardView) = view.showStub(model)
    }

    inner class ShowProBannerCommand(
        private val model: ProBannerUiModel,
    ) : ViewCommand<MapsDashboardView>("proBanner", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: MapsDashboardView) = view.showProBanner(model)
    }

    /**
     * Pairs with ShowProBannerCommand under proBanner, so the banner's last show or hide wins.
     */
    inner class HideProBannerCommand :
        ViewCommand<MapsDashboardView>("proBanner", AddToEndSingleTagStrategy::class.java) {
        override fun apply(view: MapsDashboardView) = view.hideProBanner()
    }
}
