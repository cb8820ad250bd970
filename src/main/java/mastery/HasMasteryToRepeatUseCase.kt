package mastery

import dao.MasteryDao
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** The number of done tricks due for a repetition: those not repeated within the last week. */
class HasMasteryToRepeatUseCase @Inject constructor(
    private val masteryDao: MasteryDao,
) {

    fun observeMasteryCount(): Observable<Int> =
        masteryDao.observeCountToRepeat(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)).toObservable()
}
