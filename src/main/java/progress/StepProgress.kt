package progress

import androidx.annotation.DrawableRes
import com.selvenex.yury.rollertutor.R

/** How far onboarding is, with the picture shown for it. */
enum class StepProgress(@DrawableRes val image: Int) {
    PARTIAL(R.drawable.onboarding_partial),
    COMPLETE(R.drawable.onboarding_complete),
}
