/*
 * Each provider builds a Retrofit over the shared OkHttpClient with Gson conversion and RxJava2
 * call adapters, then creates its service interface. All five are singletons, so each service is
 * built once per component. The base URL is a string resource formatted with the port that
 * LocalServer.start returns.
 */
package di

import android.content.Context
import com.selvenex.data.network.DeeplinkApi
import com.selvenex.data.network.FirebaseApi
import com.selvenex.data.network.RollsService
import com.selvenex.data.network.ThreeWordsService
import com.selvenex.data.network.WeatherApiService
import com.selvenex.yury.rollertutor.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import localserver.LocalServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit per service, each on its base URL from the settings (res/values/network.xml). The
 * local server those URLs point at is started here, before the first call.
 */
@Module
object NetworkModule {

    /**
     * One client for all five services, so they share its connection pool and dispatcher.
     */
    @Provides
    @Singleton
    fun okHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun weatherApiService(context: Context, client: OkHttpClient): WeatherApiService =
        retrofit(context, client, R.string.weather_base_url).create(WeatherApiService::class.java)

    @Provides
    @Singleton
    fun rollsService(context: Context, client: OkHttpClient): RollsService =
        retrofit(context, client, R.string.dryness_base_url).create(RollsService::class.java)

    @Provides
    @Singleton
    fun threeWordsService(context: Context, client: OkHttpClient): ThreeWordsService =
        retrofit(context, client, R.string.three_words_base_url).create(ThreeWordsService::class.java)

    @Provides
    @Singleton
    fun firebaseApi(context: Context, client: OkHttpClient): FirebaseApi =
        retrofit(context, client, R.string.functions_base_url).create(FirebaseApi::class.java)

    @Provides
    @Singleton
    fun deeplinkApi(context: Context, client: OkHttpClient): DeeplinkApi =
        retrofit(context, client, R.string.short_links_base_url).create(DeeplinkApi::class.java)

    /**
     * Called once for each service, so LocalServer.start runs each time a service is first built.
     */
    private fun retrofit(context: Context, client: OkHttpClient, baseUrlId: Int): Retrofit {
        // The port formatted into the URL is the one start returns, not the configured integer.
        val port = LocalServer.start(context.resources.getInteger(R.integer.local_server_port))
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL path ends in "/", so
        // the formatted resource must keep that ending.
        return Retrofit.Builder()
            .baseUrl(context.getString(baseUrlId, port))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
