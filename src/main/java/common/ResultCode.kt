package common

import android.app.Activity

/** How a screen opened for a result was closed. */
enum class ResultCode(val code: Int) {
    OK(Activity.RESULT_OK),
}
