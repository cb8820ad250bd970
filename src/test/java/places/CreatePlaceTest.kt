/*
 * Drives CreatePlaceActivity for a coordinate in Kyiv. The tests check the empty-title error, pick
 * a point through AddressSelectMapActivity and save, save when the map point is set before the
 * activity resumes, and call CreatePlaceValidator directly for each field's errors. Each test runs
 * after signIn. tearDown deletes the "places" entries titled TITLE from the Firebase database and
 * signs out. A saved place is checked by opening the maps tab with Kyiv as the current city.
 */
package places

import android.os.Looper
import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.city.select.ui.screens.map.AddressSelectMapActivity
import com.selvenex.create.place.ui.screen.CreatePlaceActivity
import com.selvenex.domain.model.cities.AddressInfo
import com.selvenex.domain.model.cities.AddressLimit
import com.selvenex.domain.model.main.MainTab
import com.selvenex.domain.model.maps.Coordinate
import com.selvenex.domain.model.maps.CreatePlaceFieldWrapper
import a8.CreatePlaceValidator
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import initparams.MapInitParams
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.ResourceWrapper
import w7.CreatePlaceUiModelFactory
import wc.CreatePlaceInitParams
import y7.CreatePlaceField

/** Creating a place: the form's errors, a point picked on the map, the saved place on the maps tab. */
@RunWith(RobolectricTestRunner::class)
class CreatePlaceTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun setUp() = signIn()

    /** The database stand-in lives for the whole run: the added place goes again. */
    @After
    fun tearDown() {
        // Reads the task's result directly and matches on the title alone, so every place titled
        // TITLE is removed.
        FirebaseDatabase.getInstance().getReference("places").get().result.children
            .filter { it.child("title").value == TITLE }
            .forEach { it.ref.removeValue() }
        FirebaseAuth.getInstance().signOut()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun open(): CreatePlaceActivity = Robolectric.buildActivity(
        CreatePlaceActivity::class.java,
        CreatePlaceActivity.createIntent(app, CreatePlaceInitParams(KYIV, AnalyticsScreen.MAPS_DASHBOARD_SCREEN)),
    ).setup().get()

    @Test
    fun emptyTitleShowsTheTitleError() {
        val create = open()
        create.awaitText(app.getString(R.string.create_place_title))

        click(create.findViewById(R.id.create_place_save))

        assertEquals(app.getString(R.string.create_place_title_empty), create.findViewById<TextInputLayout>(R.id.create_place_title_layout).error)
        // The activity stays open when validation fails.
        assertFalse(create.isFinishing)
    }

    @Test
    fun placeWithAPointPickedOnTheMapIsAddedAndShowsOnTheMapsTab() {
        val create = open()
        create.findViewById<EditText>(R.id.create_place_title_input).setText(TITLE)
        create.findViewById<EditText>(R.id.create_place_description_input).setText("A flat loop by the river.")

        click(create.findViewById(R.id.create_place_change_address))
        val request = shadowOf(create).nextStartedActivityForResult
        assertEquals(200, request.requestCode)
        // The picker gets no address limit and the form's KYIV coordinate.
        assertEquals(MapInitParams(AddressLimit.NONE, KYIV), request.intent.getParcelableExtra<MapInitParams>(INIT_PARAMS))
        val picker = Robolectric.buildActivity(AddressSelectMapActivity::class.java, request.intent).setup().get()
        // Tapping the selected-point text sets the picker's result, which is then handed back to
        // the form.
        click(picker.awaitText(app.getString(R.string.address_select_selected_point)))
        shadowOf(create).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Once the point arrives, the change-address label reads map_title; await keeps waiting
        // while the lambda gives null.
        await("picked point") { create.findViewById<TextView>(R.id.create_place_change_address).text.takeIf { it == app.getString(R.string.map_title) } }

        click(create.findViewById(R.id.create_place_save))
        // Saving finishes the activity, with RESULT_OK checked next.
        await("saved") { create.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)

        val kyiv = AddressInfo(null, null, "Kyiv", null, null, null, "Kyiv", null, null, "UA", "Ukraine", KYIV, "Kyiv", Locale.ENGLISH)
        // Kyiv is stored as the current city so the maps tab loads Kyiv's places, among which the
        // new title must appear.
        app.component.setCityUseCase.setCurrentCity(kyiv).subscribeOn(Schedulers.io()).blockingAwait()
        Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.MAPS))).setup().get()
            .awaitText(TITLE)
    }

    @Test
    fun pointPickedBeforeTheMapIsReadyIsSaved() {
        // The activity is only created and started, never resumed or made visible. showMapAt is
        // called directly with the map title, KYIV and zoom 15, so the point is set before the map
        // is ready, and the save must still finish the activity.
        val controller = Robolectric.buildActivity(
            CreatePlaceActivity::class.java,
            CreatePlaceActivity.createIntent(app, CreatePlaceInitParams(KYIV, AnalyticsScreen.MAPS_DASHBOARD_SCREEN)),
        ).create().start()
        val create = controller.get()
        create.showMapAt(app.getString(R.string.map_title), KYIV, 15f)
        create.findViewById<EditText>(R.id.create_place_title_input).setText(TITLE)

        click(create.findViewById(R.id.create_place_save))
        await("saved") { create.isFinishing.takeIf { it } }
        // This controller was built here, so it is wound down here.
        controller.stop().destroy()
    }

    @Test
    fun validatorNamesEachFieldInError() {
        val resources = ResourceWrapper(app)
        // Builds the form model for KYIV, which carries the title and description length limits
        // the validator checks against.
        val form = CreatePlaceUiModelFactory(resources, x7.PlaceTypeStringMapper(resources), common.Notificator(app)).create(KYIV)
        val validator = CreatePlaceValidator(resources)
        val tooLong = app.getString(R.string.create_place_too_long)

        // A blank title counts as empty, and a field set given only that title also gets the
        // no-point error.
        assertEquals(
            mapOf(CreatePlaceField.TITLE to app.getString(R.string.create_place_title_empty), CreatePlaceField.COORDINATE to app.getString(R.string.create_place_no_point)),
            validator.validate(form, CreatePlaceFieldWrapper(title = " ")),
        )
        // One character past each limit gives the too-long message for both title and description.
        assertEquals(
            mapOf(CreatePlaceField.TITLE to tooLong, CreatePlaceField.DESCRIPTION to tooLong),
            validator.validate(form, CreatePlaceFieldWrapper("t".repeat(form.titleMaxLength + 1), "d".repeat(form.descriptionMaxLength + 1), KYIV)),
        )
        // A valid title, an empty description and a coordinate give no errors, so the description
        // may be empty.
        assertEquals(emptyMap<CreatePlaceField, CharSequence?>(), validator.validate(form, CreatePlaceFieldWrapper(TITLE, "", KYIV)))
    }

    private companion object {
        /**
         * The title every saving test uses and tearDown matches on.
         */
        const val TITLE = "Harbour Loop"
        val KYIV = Coordinate(50.4501, 30.5234)
    }
}
