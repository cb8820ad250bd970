/*
 * Opens one AppDatabase per component from the app Context and hands out its DAOs.
 */
package di

import android.content.Context
import com.selvenex.data.db.AppDatabase
import dagger.Module
import dagger.Provides
import dao.AddressDao
import dao.MasteryDao
import dao.TrickDao
import dao.UserDao
import dao.VideoDao
import javax.inject.Singleton

/** The app's Room database and the DAOs handed out by it. */
@Module
object DatabaseModule {

    /**
     * Scoped, so every DAO below comes from this one database instance.
     */
    @Provides
    @Singleton
    fun database(context: Context): AppDatabase = AppDatabase.create(context)

    /**
     * The DAO providers are unscoped: each request calls the getter again, on the same database.
     */
    @Provides
    fun addressDao(database: AppDatabase): AddressDao = database.getAddressDao()

    @Provides
    fun trickDao(database: AppDatabase): TrickDao = database.getTrickDao()

    @Provides
    fun masteryDao(database: AppDatabase): MasteryDao = database.getMasteryDao()

    @Provides
    fun userDao(database: AppDatabase): UserDao = database.getUserDao()

    @Provides
    fun videoDao(database: AppDatabase): VideoDao = database.getVideoDao()
}
