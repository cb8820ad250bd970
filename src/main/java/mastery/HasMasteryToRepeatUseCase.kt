package mastery

import dao.MasteryDao
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/** The done tricks due for a repetition: those not repeated within the last week. */
class HasMasteryToRepeatUseCase @Inject constructor(
    private val masteryDao: MasteryDao,
) {

    fun observeTrickIdsToRepeat(): Flowable<List<Long>> =
        masteryDao.observeTrickIdsToRepeat(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))

    fun observeMasteryCount(): Observable<Int> = observeTrickIdsToRepeat().map { it.size }.toObservable()
}
