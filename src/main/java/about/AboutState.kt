package about

import uimodel.AboutUiModel

/** What the about screen shows: a spinner, then the header and the version cards. */
sealed class AboutState {

    object Loading : AboutState()

    class Content(val data: AboutUiModel) : AboutState()
}
