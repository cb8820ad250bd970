package com.selvenex.dashboard.profile.ui.screens

import Z6.BannerItem
import com.selvenex.domain.model.profile.Option

/** The profile tab's option list and the banners shown above it. */
sealed class OptionsState {

    object Loading : OptionsState()

    data class Content(val options: List<Option>, val banners: List<BannerItem>) : OptionsState()
}
