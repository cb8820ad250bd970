/*
 * Keeps the signed-in user's profile, role, learned tricks and mastery repetition dates in step
 * between Firebase Auth, the Firebase Realtime Database and the local DAOs, and exposes each
 * operation as an Rx stream. Google sign-in authenticates, writes the role, then fetches or
 * creates the remote user record, saves it locally and pulls mastery data before caching the user.
 * The in-memory currentUser and authSubject are shared state: sign-in and updateUser fill the
 * cache, role changes copy it, and sign-out clears it. The shown write operations change the
 * remote value first and the local tables afterwards.
 */
package com.selvenex.data.repository

import com.selvenex.data.model.mastery.database.MasteryRepetitionDbModel
import com.selvenex.data.model.user.database.UserDbModel
import com.selvenex.data.model.user.database.relations.DoneToTrickRelation
import com.selvenex.data.model.user.firebase.UserModel
import com.selvenex.domain.model.user.User
import com.selvenex.domain.model.user.UserRole
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import dao.MasteryDao
import dao.UserDao
import errors.UnauthorizedException
import failures.UserParseException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.Logger
import mapping.UserDbMapper
import realtime.FirebaseRx
import remote.FirebaseReferenceProvider
import repositories.UserRepository
import signin.FirebaseAuthRx

class AppUserRepository(
    private val userDao: UserDao,
    private val firebaseAuth: FirebaseAuth,
    private val userDbMapper: UserDbMapper,
    private val firebaseDatabase: FirebaseDatabase,
    private val firebaseReferenceProvider: FirebaseReferenceProvider,
    private val masteryDao: MasteryDao,
) : UserRepository {

    /**
     * In-memory copy of the user, read by isPro, getUser and getCachedUser before the local table;
     * null until sign-in or updateUser succeeds, and null again after signOut.
     */
    private var currentUser: User? = null
    /**
     * PublishSubject keeps no latest value, so only subscribers already attached see a sign-in
     * (true) or sign-out (false).
     */
    private val authSubject = PublishSubject.create<Boolean>()

    /**
     * Refreshes the local and cached user at construction; with nobody signed in, updateUser fails
     * with UnauthorizedException, which is only logged here.
     */
    init {
        updateUser().subscribeBy(onError = object: (Throwable) -> Unit {
                override fun invoke(error: Throwable) {
                    Logger.error(
                        error,
                        "Failed to update user"
                    )
                }
            })
    }

    /**
     * The role is written right after authentication, so upgradeToPro or downgradeFromPro pass
     * their isLoggedIn check. The returned user is read back from the local table after the save
     * and mastery sync, not taken straight from the remote record.
     */
    override fun signInWithGoogle(token: String, isPro: Boolean): Single<User> {
        val credential = GoogleAuthProvider.getCredential(token, null)
        return FirebaseAuthRx.signInWithCredential(firebaseAuth, credential)
            .flatMap { user ->
                if (isPro) upgradeToPro().toSingleDefault(user)
                else downgradeFromPro().toSingleDefault(user)
            }
            .flatMap { firebaseUser -> fetchFirebaseUserRecord(firebaseUser) }
            .flatMap { userRecord ->
                if (userRecord.hasDatabaseUser) parseUserSnapshot(
                    userRecord,
                    userRecord.snapshot
                )
                else createAuthDatabaseUser(userRecord, isPro)
            }
            .observeOn(Schedulers.io())
            .map { user -> userDbMapper.toDbWrapper(user) }
            .map { wrapper -> userDao.saveUser(wrapper) }
            .flatMap { syncMasteryAndSave().andThen(userDao.getUser()) }
            .map { wrapper -> userDbMapper.toUser(wrapper) }
            .doOnSuccess {
                // Cache and auth event happen only once local save and mastery sync have
                // succeeded, so observers of authSubject find the user already stored.
                currentUser = it
                authSubject.onNext(true)
            }

    }

    /**
     * Pulls the remote mastery node for the current user into the local repetition table; with no
     * signed-in user it completes at once without touching either store.
     */
    private fun syncMasteryAndSave(): Completable {
        val currentUserId = getCurrentUserId() ?: return Completable.complete()

        val reference = firebaseDatabase.getReference(
            firebaseReferenceProvider.masteryPath(currentUserId)
        ).apply {
            // Asks the Firebase client to keep this path's local cache current, as is also done
            // for the user node.
            keepSynced(true)
        }

        return FirebaseRx.observeValue(reference)
            .map { dataSnapshot ->
                // Stored keys are trick ids as strings, values are repetition dates
                if (!dataSnapshot.exists()) {
                    // A missing node becomes an empty map, so saveRepetitions is called with an
                    // empty list rather than the stream failing.
                    emptyMap()
                } else {
                    (dataSnapshot.value as Map<String, ArrayList<Long>>)
                        .mapKeys { (trickId, _) -> trickId.toLong() }
                }
            }
            .flatMapCompletable { masteryMap ->
                val entities = buildList {
                    // Flattens to one row per trick and date: {"5": [100, 200], "7": [300]}
                    // becomes (5,100), (5,200), (7,300). A key that is not numeric makes toLong
                    // above throw, which fails the stream.
                    masteryMap.forEach { (trickId, dates) ->
                        dates.forEach { date ->
                            add(MasteryRepetitionDbModel(trickId, date))
                        }
                    }
                }

                masteryDao.saveRepetitions(entities)
                    .subscribeOn(Schedulers.io())
            }
    }

    /**
     * Refreshes the local user from the remote user node without the account's name and photo
     * overrides, caches it, and emits no auth event; it fails with UnauthorizedException when
     * Firebase has no uid.
     */
    fun updateUser(): Single<User> {
        val uid = firebaseAuth.uid ?: return Single.error(UnauthorizedException())
        val firebaseUserRef =
            firebaseDatabase.getReference(firebaseReferenceProvider.userPath(uid)).apply {
                keepSynced(true)
            }
        return FirebaseRx.observeValue(firebaseUserRef)
            .flatMap(this::parseExistingUser)
            .flatMap { user ->
                val dbModel = userDbMapper.toDbWrapper(user)
                // Wrapping the DAO write in fromCallable lets it run on the io scheduler; its
                // result is dropped by the next flatMap, which reads the user back from the table.
                Single.fromCallable {
                    userDao.saveUser(dbModel)
                }.subscribeOn(Schedulers.io())
            }
            .flatMap { userDao.getUser() }
            .map { userDbMapper.toUser(it) }
            .doOnSuccess {
                currentUser = it
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Rewrites the trick's whole remote date list from local dates plus the new one, then re-pulls
     * remote mastery locally. Local [100, 200] with repetition 200 stays [100, 200]; with 300 it
     * becomes [100, 200, 300], since toSet drops duplicates and keeps insertion order. Without a
     * user it fails with IllegalArgumentException.
     */
    override fun incrementRepetition(trickId: Long, repetition: Long): Completable {
        val uid = getCurrentUserId() ?: return Completable.error(
            IllegalArgumentException("User id is null")
        )
        val ref = firebaseDatabase.getReference(firebaseReferenceProvider.trickPath(uid, trickId))


        return masteryDao.observeRepetitions(trickId).observeOn(Schedulers.io()).flatMapCompletable { dates ->
            val list =
                dates.map { it.repetitionDate }
                    .plus(repetition)
                    .toSet()
                    .toList()

            FirebaseRx.setValue(ref, list)
        }.andThen(syncMasteryAndSave())
    }

    /**
     * Firebase sign-out comes first; the cache and local user are then cleared on the io
     * scheduler, and false is emitted only if both steps complete.
     */
    override fun signOut(): Completable {
        return Completable.fromCallable {
            firebaseAuth.signOut()
        }.andThen(Completable.fromCallable {
            currentUser = null
            userDao.signOut()
        }.subscribeOn(Schedulers.io())).doOnComplete {
            authSubject.onNext(false)
        }
    }

    override fun observeUserChanges(): Flowable<UserDbModel> {
        return userDao.observeUser()
    }

    override fun observeAuthState(): Observable<Boolean> {
        // Subscribers receive auth events on an io thread, not on the emitting thread.
        return authSubject.observeOn(Schedulers.io())
    }

    override fun isLoggedIn(): Boolean = firebaseAuth.currentUser != null
    /**
     * Reads only the cache, so it returns false while signed in if no user has been loaded yet.
     */
    override fun isPro(): Boolean = currentUser?.isPro ?: false
    override fun getCurrentUserId(): String? = firebaseAuth.currentUser?.uid

    override fun loadUserDb(): Single<List<Long>> {
        return userDao.loadDoneTrickIds()
    }

    override fun observeDoneTrickIds(): Flowable<List<Long>> = userDao.observeDoneTrickIds()

    /**
     * Rewrites the whole remote done-id list as strings, then changes the local relation, and
     * emits isLearn. With done ids [1, 2], learning 3 writes ["1", "2", "3"]; unlearning 2 writes
     * ["1"].
     */
    override fun setTrickLearned(trickId: Long, isLearn: Boolean): Single<Boolean> {
        if (!isLoggedIn()) return Single.error(UnauthorizedException())

        val currentId = getCurrentUserId()!!
        val doneRef = firebaseDatabase.getReference(
            firebaseReferenceProvider.trickIdsPath(currentId)
        )

        val trickRef = firebaseDatabase.getReference(
            firebaseReferenceProvider.trickPath(currentId, trickId)
        )

        val doneWrapper = DoneToTrickRelation(currentId, trickId)

        return if (isLearn) {
            loadUserDb()
                .map { it.plus(trickId).toSet() }
                .flatMapCompletable { FirebaseRx.setValue(doneRef, it.map { it.toString() }) }
                .andThen(userDao.insertDoneToTrick(doneWrapper).subscribeOn(Schedulers.io()))
                .toSingleDefault(isLearn)
        } else {
            // Unlearning also deletes the trick's local repetitions and its remote mastery node,
            // then re-syncs mastery from remote.
            loadUserDb()
                .map { it.minus(trickId).toSet() }
                .flatMapCompletable { FirebaseRx.setValue(doneRef, it.map { it.toString() }) }
                .andThen(userDao.deleteDoneToTrick(doneWrapper).subscribeOn(Schedulers.io()))
                .andThen(masteryDao.deleteRepetitions(trickId).subscribeOn(Schedulers.io())
                    .andThen(FirebaseRx.remove(trickRef))
                )
                .andThen(syncMasteryAndSave())
                .toSingleDefault(isLearn)
        }
    }

    /**
     * Answers from the cache when present, otherwise from the local table; it never reads the
     * remote database.
     */
    override fun getUser(): Single<User> {
        if (!isLoggedIn()) {
            return Single.error(UnauthorizedException())
        }
        val user = currentUser
        if (user != null) return Single.just(user)

        return userDao.getUser().map { userDbMapper.toUser(it) }
    }

    /**
     * Remote role, then local role, then cache; a null cache stays null, since copy is applied
     * only to an existing user.
     */
    override fun upgradeToPro(): Completable {
        if (!isLoggedIn()) return Completable.error(UnauthorizedException())
        val uid = getCurrentUserId()!!
        val firebaseUserRef =
            firebaseDatabase.getReference(firebaseReferenceProvider.rolePath(uid))

        val role = UserRole.PRO

        return FirebaseRx.setValue(firebaseUserRef, role)
            .andThen(userDao.updateRole(uid, role).subscribeOn(Schedulers.io()))
            .andThen(Completable.fromAction {
                currentUser = currentUser?.copy(isPro = true)
            })
    }

    override fun downgradeFromPro(): Completable {
        if (!isLoggedIn()) return Completable.error(UnauthorizedException())
        val uid = getCurrentUserId()!!
        val firebaseUserRef =
            firebaseDatabase.getReference(firebaseReferenceProvider.rolePath(uid))

        val role = UserRole.USER

        return FirebaseRx.setValue(firebaseUserRef, role)
            .andThen(userDao.updateRole(uid, role).subscribeOn(Schedulers.io()))
            .andThen(Completable.fromAction {
                // Same order as upgradeToPro, with isPro set to false in the cache.
                currentUser = currentUser?.copy(isPro = false)
            })
    }


    override fun getCachedUser(): User? {
        return currentUser
    }

    // Without a signed-in user there is no record to keep the token in.
    override fun updateFcmToken(token: String): Completable {
        val uid = getCurrentUserId() ?: return Completable.complete()
        val tokenRef = firebaseDatabase.getReference(firebaseReferenceProvider.tokenPath(uid))
        return FirebaseRx.setValue(tokenRef, token)
    }

    /**
     * A null record means the stored name and photo are kept unchanged.
     */
    private fun parseExistingUser(shot: DataSnapshot): Single<UserModel> {
        return parseUserSnapshot(null, shot)
    }

    // Name and photo from the signed-in account take precedence over the stored ones
    private fun parseUserSnapshot(
        userRecord: FirebaseUserRecord?,
        shot: DataSnapshot
    ): Single<UserModel> {
        // A missing node or unreadable value throws here; because both callers run this inside
        // flatMap, the exception becomes an error of their stream.
        val parsed = shot.getValue(UserModel::class.java)
            ?: throw UserParseException("Failed to parse user")

        val user = parsed.copy(
            name = userRecord?.fbUser?.displayName ?: parsed.name,
            photoUrl = userRecord?.fbUser?.photoUrl?.toString() ?: parsed.photoUrl,
        )
        return Single.just(user)
    }


    /**
     * Pairs the authenticated account with the snapshot of its user node so the next step can
     * decide between parsing and creating a record.
     */
    private fun fetchFirebaseUserRecord(user: FirebaseUser): Single<FirebaseUserRecord> {
        val reference = firebaseDatabase.getReference(
            firebaseReferenceProvider.userPath(user.uid)
        ).apply {
            keepSynced(true)
        }

        return Single.just(user).zipWith(
            FirebaseRx.observeValue(reference),
            { fbUser, snapshot ->
                FirebaseUserRecord(fbUser, snapshot)
            }
        )
    }

    /**
     * Builds a new remote user record from the account, using empty strings for a missing name,
     * email or photo and the role chosen by isPro.
     */
    private fun createAuthDatabaseUser(
        userRecord: FirebaseUserRecord,
        isPro: Boolean
    ): Single<UserModel> {
        val reference = firebaseDatabase.getReference(
            firebaseReferenceProvider.userPath(userRecord.fbUser.uid)
        )

        val role = if (isPro) UserRole.PRO else UserRole.USER
        val user = UserModel(
            uid = userRecord.fbUser.uid,
            name = userRecord.fbUser.displayName ?: "",
            email = userRecord.fbUser.email ?: "",
            photoUrl = userRecord.fbUser.photoUrl?.toString() ?: "",
            role = role
        )

        // The model is emitted only after the remote write completes; a failed write fails the
        // sign-in chain.
        return FirebaseRx.setValue(reference, user).toSingle { user }
    }
}
