package authusecase

import com.selvenex.domain.model.user.User
import io.reactivex.Single
import javax.inject.Inject
import repositories.UserRepository

/** The signed-in user. */
class UserGetUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    /** The user as last loaded, or null when signed out. */
    fun currentUser(): User? = userRepository.getCachedUser()

    /** The signed-in user; fails when signed out. */
    fun getUser(): Single<User> = userRepository.getUser()
}
