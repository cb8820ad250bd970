package usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import repositories.UserRepository

/** The ids of the stored user's done tricks, again after each change of the user; nothing while no user is stored. */
class ObserveProgressUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    fun observe(): Flow<List<Long>> =
        userRepository.observeUserChanges()
            .switchMapSingle { userRepository.loadUserDb() }
            .asFlow()
}
