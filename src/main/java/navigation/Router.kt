package navigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvenex.baseui.screens.WebViewActivity
import com.selvenex.yury.rollertutor.ui.MainActivity
import destination.Destination
import javax.inject.Inject
import javax.inject.Singleton
import routes.TrickDetailRoute
import screens.OpenScreenCommand
import timber.log.Timber
import wc.OpenUrlScreen

/**
 * Opens the app's screens from presenters and activities. Screens start from the activity
 * that is in front, so they stack on top of it.
 */
@Singleton
class Router @Inject constructor(private val application: Application) {

    /** The activity in front, which screens and permission requests start from. */
    var currentActivity: Activity? = null
        private set

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }

    private val context: Context get() = currentActivity ?: application

    fun navigate(destination: Destination) {
        Timber.d("No screen for destination $destination")
    }

    /** Opens the Pro screen. */
    fun openScreen(command: OpenScreenCommand) {
        Timber.d("No Pro screen in the build yet: $command")
    }

    fun openTrickDetail(route: TrickDetailRoute) {
        Timber.d("No trick detail screen in the build yet: $route")
    }

    /** Opens the in-app web page. */
    fun navigateTo(screen: OpenUrlScreen) {
        WebViewActivity.screenFactory.start(context, screen)
    }

    /** Opens the main screen in place of the screens before it. */
    fun openMainScreen() {
        context.startActivity(
            MainActivity.createIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /** Ends a flow such as onboarding: the main screen takes its place. */
    fun finishFlow() = openMainScreen()
}
