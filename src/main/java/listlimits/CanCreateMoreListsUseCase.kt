package listlimits

import config.ConfigRepository
import io.reactivex.Single
import javax.inject.Inject
import listcount.CountUseCase

/** Whether the user may create another list: always with pro, else while below the configured maximum. */
class CanCreateMoreListsUseCase @Inject constructor(
    private val listsLimitedCheckUseCase: ListsLimitedCheckUseCase,
    private val countUseCase: CountUseCase,
    private val configRepository: ConfigRepository,
) {

    fun check(): Single<Boolean> =
        if (!listsLimitedCheckUseCase.isLimited()) Single.just(true)
        else countUseCase.getCount().map { it < configRepository.getMaxListsCount() }
}
