package m4

import Z6.BannerItem
import com.selvenex.dashboard.profile.ui.screens.OptionsState
import com.selvenex.dashboard.profile.ui.screens.ProfileState
import com.selvenex.domain.model.profile.Option
import com.selvenex.domain.model.user.User
import javax.inject.Inject

/** Builds the profile tab's header and option list states. */
class OptionStateMapper @Inject constructor() {

    fun mapProfile(user: User?, isPro: Boolean): ProfileState =
        if (user == null) {
            ProfileState.Unauthorized(isPro)
        } else {
            ProfileState.Authorized(user.name, user.email, isPro)
        }

    /** The PRO option is listed only when [showPro] is true, that is for a user without pro. */
    fun mapOptions(options: List<Option>, showPro: Boolean, banners: List<BannerItem>): OptionsState =
        OptionsState.Content(
            options = options.filter { showPro || it != Option.PRO },
            banners = banners
        )
}
