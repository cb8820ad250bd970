package m4

import Z6.BannerItem
import com.selvenex.domain.model.config.UkraineBannerConfigModel
import javax.inject.Inject

/** Builds the profile tab's support banner from its remote settings. */
class UkraineBannerMapper @Inject constructor() {

    fun map(config: UkraineBannerConfigModel): BannerItem =
        BannerItem(
            title = config.title,
            description = config.description,
            label = config.buttonTitle,
            link = config.buttonUrl
        )
}
