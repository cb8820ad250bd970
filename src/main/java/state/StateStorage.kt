package state

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import trickui.UiState

/** The screen's latest state; a new observer gets it first. */
class StateStorage @Inject constructor() {

    private val subject = BehaviorSubject.create<UiState>()

    fun setValue(state: UiState) = subject.onNext(state)

    fun observeValue(): Observable<UiState> = subject
}
