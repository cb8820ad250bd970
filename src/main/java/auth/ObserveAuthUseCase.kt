package auth

import io.reactivex.Observable
import javax.inject.Inject
import repositories.UserRepository

/**
 * Whether a user is signed in: the current state first, then each sign-in (true) and sign-out
 * (false). View models collect it with kotlinx-coroutines-rx2's asFlow().
 */
class ObserveAuthUseCase @Inject constructor(
    private val userRepository: UserRepository,
) {

    fun observe(): Observable<Boolean> =
        userRepository.observeAuthState()
            .startWith(Observable.fromCallable { userRepository.isLoggedIn() })
}
