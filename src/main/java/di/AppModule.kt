/*
 * Binds the Application as Context and PlayBillingProvider as BillingProvider, and supplies the
 * default locale and an empty feed-category Storage.
 */
package di

import android.app.Application
import android.content.Context
import billing.BillingProvider
import billing.PlayBillingProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import com.selvenex.domain.model.category.FeedCategory
import java.util.Locale
import storage.Storage

@Module
abstract class AppModule {

    @Binds
    abstract fun context(application: Application): Context

    @Binds
    abstract fun billingProvider(provider: PlayBillingProvider): BillingProvider

    companion object {

        /**
         * Unscoped, so the default locale is read again at each injection; objects made earlier
         * keep the value they got.
         */
        @Provides
        fun locale(): Locale = Locale.getDefault()

        /**
         * Unscoped: every injection point gets its own new Storage, so two classes share one only
         * if the same instance is passed between them.
         */
        @Provides
        fun selectedCategoryStorage(): Storage<FeedCategory> = Storage()
    }
}
