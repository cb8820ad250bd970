package mapper

import com.selvenex.domain.model.settings.GratitudeIconType
import com.selvenex.domain.model.settings.GratitudeModel
import com.selvenex.yury.rollertutor.R
import javax.inject.Inject
import model.GratitudeState

/** Thanks cards: an icon for the kind of helper, the texts in the current language and the link. */
class GratitudeUiMapper @Inject constructor() {

    fun map(gratitudes: List<GratitudeModel>): List<GratitudeState> = gratitudes.map { gratitude ->
        GratitudeState(
            icon = when (gratitude.iconType) {
                GratitudeIconType.PROFILE -> R.drawable.ic_gratitude_profile
                GratitudeIconType.SCHOOL -> R.drawable.ic_gratitude_school
            },
            title = gratitude.title.getCurrentLanguage().orEmpty(),
            subtitle = gratitude.subtitle.getCurrentLanguage().orEmpty(),
            link = gratitude.link,
        )
    }
}
