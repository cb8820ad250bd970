package repositories

import com.selvenex.data.model.user.database.UserDbModel
import com.selvenex.domain.model.user.User
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The signed-in user: sign-in and sign-out, the pro role, done tricks and their repetitions.
 * Implemented by AppUserRepository.
 */
interface UserRepository {

    fun signInWithGoogle(token: String, isPro: Boolean): Single<User>

    fun signOut(): Completable

    /** Emits true after a sign-in and false after a sign-out. */
    fun observeAuthState(): Observable<Boolean>

    fun observeUserChanges(): Flowable<UserDbModel>

    fun isLoggedIn(): Boolean

    fun isPro(): Boolean

    fun getCurrentUserId(): String?

    fun getUser(): Single<User>

    fun getCachedUser(): User?

    /** The ids of the tricks the user marked as done. */
    fun loadUserDb(): Single<List<Long>>

    /** The ids of the done tricks, again on every change. */
    fun observeDoneTrickIds(): Flowable<List<Long>>

    fun setTrickLearned(trickId: Long, isLearn: Boolean): Single<Boolean>

    fun incrementRepetition(trickId: Long, repetition: Long): Completable

    fun upgradeToPro(): Completable

    fun downgradeFromPro(): Completable

    fun updateFcmToken(token: String): Completable
}
