package mastery

import io.reactivex.Observable
import javax.inject.Inject

/** The number of mastered tricks due for a repetition. */
class HasMasteryToRepeatUseCase @Inject constructor() {

    fun observeMasteryCount(): Observable<Int> = Observable.just(0)
}
