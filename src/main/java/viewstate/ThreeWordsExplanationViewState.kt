package viewstate

import moxy.MvpView
import moxy.viewstate.MvpViewState

/** The explanation sheet's presenter sends no commands. */
class ThreeWordsExplanationViewState : MvpViewState<MvpView>(), MvpView
