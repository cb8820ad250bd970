package di

import android.content.Context
import android.location.Geocoder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** The platform's location services the location use cases read. */
@Module
object LocationModule {

    @Provides
    @Singleton
    fun geocoder(context: Context): Geocoder = Geocoder(context)
}
