package moxystate

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

/** A hand-written Moxy view state: each view call becomes a command kept by its strategy. */
abstract class CommandViewState<V : MvpView> : MvpViewState<V>() {

    /** Keeps the command by its strategy and runs it on every attached view. */
    protected fun command(tag: String, strategy: Class<out StateStrategy>, call: (V) -> Unit) {
        val command = object : ViewCommand<V>(tag, strategy) {
            override fun apply(view: V) = call(view)
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach { command.apply(it) }
        viewCommands.afterApply(command)
    }
}
