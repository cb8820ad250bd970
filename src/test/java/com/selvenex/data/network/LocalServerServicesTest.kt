package com.selvenex.data.network

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import com.selvenex.data.model.maps.network.DrynessReadableInfoResponseModel
import com.selvenex.data.model.maps.network.DrynessResponseModel
import com.selvenex.data.model.user.firebase.SaveListModel
import com.selvenex.yury.rollertutor.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Retrofit services, built by the app's component, answer from the local server and the stand-in database. */
@RunWith(RobolectricTestRunner::class)
class LocalServerServicesTest {

    private val component = ApplicationProvider.getApplicationContext<App>().component

    private val database = FirebaseDatabase.getInstance()

    @Test
    fun mapsServicesAnswerFromTheCoordinateAndTheDatabase() {
        val weather = component.weatherApiService.getWeather(59.94, 30.31, null, "metric", null).blockingGet()
        assertEquals(-6.0, weather.values.temperature, 0.0)
        assertEquals("Snow", weather.weatherInfo.single().mainType)

        val dryness = DrynessReadableInfoResponseModel("Testville", "Dry", "DRY", 80)
        database.getReference("dryness/Testville").setValue(dryness)
        assertEquals(
            DrynessResponseModel("Testville", dryness),
            component.rollsService.getDrynessInfo("en", "Testville").blockingGet()
        )
        database.getReference("dryness/Testville").removeValue()

        val words = component.threeWordsService.convertCoordinateToWords("key", "en", "51.52,-0.19").blockingGet()
        assertEquals(3, words.words.split('.').size)
        assertEquals(words, component.threeWordsService.convertCoordinateToWords("key", "en", "51.52,-0.19").blockingGet())
        assertTrue(words.map.startsWith("http://127.0.0.1:"))
    }

    @Test
    fun listAndViewFunctionsWriteTheDatabase() {
        val listId = component.firebaseApi.createList("Spins", "uid-net", 7L).blockingGet().listId
        val list = database.getReference("users/uid-net/savedTrickLists/$listId")
        assertEquals(SaveListModel(listId, "Spins", listOf(7L)), list.get().result.getValue(SaveListModel::class.java))

        component.firebaseApi.removeList(listId, "uid-net").blockingGet()
        assertFalse(list.get().result.exists())

        val article = database.getReference("articles/net-test")
        article.setValue(mapOf("id" to 424242L, "viewCount" to 4L))
        // A Void body reaches Single as no item: success shows as NoSuchElementException.
        component.firebaseApi.registerView(424242L).ignoreElement()
            .onErrorComplete { it is NoSuchElementException }.blockingAwait()
        assertEquals(5L, article.child("viewCount").get().result.value)
        article.removeValue()
    }

    @Test
    fun shortLinkPointsAtTheLocalServer() {
        val settings = JsonObject().apply { addProperty("link", "app://article/7") }
        val shortLink = component.deeplinkApi.createShortLink(settings).blockingGet()["shortLink"].asString
        assertTrue(shortLink.startsWith("http://127.0.0.1:"))
    }
}
