package di

import android.app.Application
import android.content.Context
import billing.BillingProvider
import billing.PlayBillingProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import java.util.Locale

@Module
abstract class AppModule {

    @Binds
    abstract fun context(application: Application): Context

    @Binds
    abstract fun billingProvider(provider: PlayBillingProvider): BillingProvider

    companion object {

        @Provides
        fun locale(): Locale = Locale.getDefault()
    }
}
