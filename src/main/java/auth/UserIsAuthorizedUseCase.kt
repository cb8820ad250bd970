package auth

import javax.inject.Inject
import repositories.UserRepository

/** Whether a user is signed in now. */
class UserIsAuthorizedUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    fun isAuthorized(): Boolean = userRepository.isLoggedIn()
}
