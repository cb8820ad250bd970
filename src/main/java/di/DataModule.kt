/*
 * Binds the trick and article repository interfaces to their App implementations and builds the
 * user repository by hand from its DAOs, mapper and Firebase handles. Only the user repository is
 * scoped here; the Firebase providers ask the SDK for its default instance on each request.
 */
package di

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.data.repository.AppArticlesRepository
import com.selvenex.data.repository.AppTrickRepository
import com.selvenex.data.repository.AppUserRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dao.MasteryDao
import dao.UserDao
import javax.inject.Singleton
import mapping.UserDbMapper
import remote.FirebaseReferenceProvider
import repositories.UserRepository
import repository.ArticlesRepository
import repository.TrickRepository

/** The Firebase instances and the repositories over them. */
@Module
abstract class DataModule {

    @Binds
    abstract fun trickRepository(repository: AppTrickRepository): TrickRepository

    @Binds
    abstract fun articlesRepository(repository: AppArticlesRepository): ArticlesRepository

    companion object {

        @Provides
        fun firebaseDatabase(): FirebaseDatabase = FirebaseDatabase.getInstance()

        @Provides
        fun firebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

        @Provides
        @Singleton
        fun userRepository(
            userDao: UserDao,
            firebaseAuth: FirebaseAuth,
            userDbMapper: UserDbMapper,
            firebaseDatabase: FirebaseDatabase,
            firebaseReferenceProvider: FirebaseReferenceProvider,
            masteryDao: MasteryDao,
        ): UserRepository = AppUserRepository(
            userDao,
            firebaseAuth,
            userDbMapper,
            firebaseDatabase,
            firebaseReferenceProvider,
            masteryDao,
        )
    }
}
