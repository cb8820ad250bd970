package usecases

import io.reactivex.Flowable
import javax.inject.Inject
import repositories.UserRepository

/** The ids of the user's done tricks, now and after every change of them. */
class ObserveProgressUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    fun execute(): Flowable<List<Long>> = userRepository.observeDoneTrickIds()

    fun observeDoneTrickChanges(): Flowable<List<Long>> = execute()
}
