package tricks

import dao.TrickDao
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Fills an empty trick catalogue (a fresh install) from the Realtime Database, so that the
 * screens listing tricks show them at once instead of after TrickUpdateWorker's first run.
 */
class CatalogueFillUseCase @Inject constructor(
    private val trickDao: TrickDao,
    private val tricksUpdateUseCase: TricksUpdateUseCase,
) {

    fun fillIfEmpty(): Completable =
        trickDao.countTricks().flatMapCompletable { count ->
            if (count == 0) tricksUpdateUseCase.update() else Completable.complete()
        }
}
