package sa

import com.selvenex.yury.rollertutor.R

object ViewIds {
    @JvmField val toolbar = R.id.toolbar
    @JvmField val WEB_VIEW = R.id.webView
}
