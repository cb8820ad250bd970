package uimodel

import androidx.annotation.StringRes
import com.selvenex.yury.rollertutor.R

/** What the pro upgrade gives, in the order the Pro screen lists it. */
enum class ProBenefit(@StringRes val title: Int) {
    NO_ADS(R.string.pro_benefit_no_ads),
    ALL_TRICKS(R.string.pro_benefit_all_tricks),
    UNLIMITED_LISTS(R.string.pro_benefit_unlimited_lists),
    FRAME_SKIP(R.string.pro_benefit_frame_skip),
    MORE_PREDICTIONS(R.string.pro_benefit_more_predictions)
}
