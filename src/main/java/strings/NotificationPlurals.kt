package strings

import com.selvenex.yury.rollertutor.R

/** Plurals of the app's notifications. */
object NotificationPlurals {
    val mastery_repetitions = R.plurals.mastery_repetitions
}
