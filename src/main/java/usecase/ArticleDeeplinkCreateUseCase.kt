package usecase

import com.google.gson.JsonObject
import com.selvenex.data.network.DeeplinkApi
import io.reactivex.Single
import javax.inject.Inject

/** A short link that opens the article in the app. */
class ArticleDeeplinkCreateUseCase @Inject constructor(
    private val deeplinkApi: DeeplinkApi,
) {

    fun createDeeplink(articleId: Long): Single<String> {
        val settings = JsonObject().apply { addProperty("link", "$ARTICLE_LINK$articleId") }
        return deeplinkApi.createShortLink(settings).map { it.get("shortLink").asString }
    }

    private companion object {
        // The app's own article link (see ArticleDetailDeeplinkModule)
        const val ARTICLE_LINK = "rollertutor://article/"
    }
}
