package compose

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle

/** A Compose screen's view: the presenter hands it the whole screen state. */
interface BaseComposeView<S> : MvpView {

    @AddToEndSingle
    fun render(state: S)
}
