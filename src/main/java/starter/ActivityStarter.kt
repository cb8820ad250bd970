package starter

import navigation.ScreenKey

/** Companion key of an activity that names its class through [activityClass]. */
abstract class ActivityStarter : ScreenKey() {

    abstract fun activityClass(): Class<*>

    override fun getActivityClass(): Class<*> = activityClass()
}
