package q9

import com.selvenex.domain.model.user.User
import io.reactivex.Single
import javax.inject.Inject
import repositories.UserRepository
import usecases.UserIsProUseCase

/** Signs in with a Google id token, keeping the pro upgrade the user already has. */
class AuthWithGoogleUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val userIsProUseCase: UserIsProUseCase,
) {

    fun execute(idToken: String): Single<User> =
        userRepository.signInWithGoogle(idToken, userIsProUseCase.isPro())
}
