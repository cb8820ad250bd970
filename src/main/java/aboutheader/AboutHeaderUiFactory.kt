package aboutheader

import com.selvenex.yury.rollertutor.R
import header.AboutHeaderUi
import javax.inject.Inject
import resources.ResourceWrapper

/**
 * The about header: the app's name and description; the icons open the primary link, write an
 * email and open the secondary link through the listeners set here.
 */
class AboutHeaderUiFactory @Inject constructor(
    private val resourceWrapper: ResourceWrapper,
) {
    private var onPrimaryLinkClick: (String) -> Unit = {}
    private var onEmailClick: (String) -> Unit = {}
    private var onSecondaryLinkClick: (String) -> Unit = {}

    fun setOnPrimaryLinkClick(listener: (String) -> Unit) {
        onPrimaryLinkClick = listener
    }

    fun setOnEmailClick(listener: (String) -> Unit) {
        onEmailClick = listener
    }

    fun setOnSecondaryLinkClick(listener: (String) -> Unit) {
        onSecondaryLinkClick = listener
    }

    fun createHeader(hasVersions: Boolean) = AboutHeaderUi(
        title = resourceWrapper.getString(R.string.app_name),
        description = resourceWrapper.getString(R.string.about_description),
        subtitle = resourceWrapper.getString(if (hasVersions) R.string.about_versions_title else R.string.about_versions_empty),
        secondIcon = R.drawable.ic_about_email,
        onFirstClick = { onPrimaryLinkClick(resourceWrapper.getString(R.string.about_primary_link)) },
        onSecondClick = { onEmailClick(resourceWrapper.getString(R.string.about_email)) },
        onThirdClick = { onSecondaryLinkClick(resourceWrapper.getString(R.string.about_secondary_link)) },
    )
}
