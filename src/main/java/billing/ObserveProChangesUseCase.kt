package billing

import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asObservable
import repository.PreferenceRepository

/** Whether the user has the pro upgrade: the stored state first, then each change. */
class ObserveProChangesUseCase @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {

    fun observe(): Flow<Boolean> = preferenceRepository.proPurchasedUpdates

    fun observePro(): Observable<Boolean> = observe().asObservable()
}
