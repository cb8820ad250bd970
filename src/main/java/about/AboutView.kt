package about

import compose.BaseComposeView

interface AboutView : BaseComposeView<AboutState>
