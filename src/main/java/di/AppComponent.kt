package di

import android.app.Application
import android.content.Context
import com.selvenex.onboarding.ui.screens.OnboardingActivity
import com.selvenex.onboarding.ui.screens.OnboardingFragment
import com.selvenex.predictions.ui.screen.PredictionListFragment
import com.selvenex.yury.rollertutor.SplashScreen
import com.selvenex.yury.rollertutor.ui.MainActivity
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import settings.AppSettings

@Singleton
@Component(modules = [AppModule::class, PredictionsModule::class, OnboardingModule::class])
interface AppComponent {

    val settings: AppSettings

    fun inject(activity: MainActivity)

    fun inject(fragment: PredictionListFragment)

    fun inject(activity: SplashScreen)

    fun inject(activity: OnboardingActivity)

    fun inject(fragment: OnboardingFragment)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}

/**
 * Injects [target] with the component's `inject` overload for its class, if there is one.
 */
fun AppComponent.injectMembers(target: Any) {
    javaClass.methods
        .firstOrNull { it.name == "inject" && it.parameterTypes.singleOrNull() == target.javaClass }
        ?.invoke(this, target)
}
