package router

import android.app.Activity

/** Opens what the link an activity was started with names. */
interface DeeplinkRouter {
    fun route(activity: Activity)
}
