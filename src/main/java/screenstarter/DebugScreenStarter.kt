package screenstarter

/** Companion key of a debug screen: names its activity. */
abstract class DebugScreenStarter {
    abstract val activityClass: Class<*>
}
