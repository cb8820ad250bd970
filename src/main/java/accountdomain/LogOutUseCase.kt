package accountdomain

import io.reactivex.Completable
import javax.inject.Inject
import repositories.UserRepository

/** Signs the user out and forgets the stored user. */
class LogOutUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    fun logOut(): Completable = userRepository.signOut()
}
