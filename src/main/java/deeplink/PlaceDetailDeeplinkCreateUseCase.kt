package deeplink

import com.google.gson.JsonObject
import com.selvenex.data.network.DeeplinkApi
import com.selvenex.domain.model.maps.MarkerType
import io.reactivex.Single
import javax.inject.Inject

/** A short link that opens the place in the app. */
class PlaceDetailDeeplinkCreateUseCase @Inject constructor(
    private val deeplinkApi: DeeplinkApi,
) {

    fun createDeeplink(placeId: String, markerType: MarkerType): Single<String> {
        val settings = JsonObject().apply {
            addProperty("link", "$PLACE_LINK$placeId")
            addProperty("type", markerType.name.lowercase())
        }
        return deeplinkApi.createShortLink(settings).map { it.get("shortLink").asString }
    }

    private companion object {
        // The app's own place link (see PlaceDetailDeeplinkModule)
        const val PLACE_LINK = "rollertutor://place/"
    }
}
