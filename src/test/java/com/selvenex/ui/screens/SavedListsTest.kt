/*
 * Covers a signed-in user's saved trick lists against the Firebase database and the app's
 * repositories. It tests creating lists from the feed and from the trick-detail route, opening,
 * renaming, removing a trick, deleting, title checks and the list limit without pro. setUp signs
 * out, then signs in through the Google account picker and keeps the uid that scopes the database
 * path. tearDown destroys every activity started through start, removes that user's lists and
 * signs out. storedLists reads the database directly, so assertions check what was written, and
 * all waiting goes through waitUntil.
 */
package com.selvenex.ui.screens

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsScreen
import com.google.android.gms.auth.api.signin.AccountPickerActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.selvenex.confirmation.dialog.ui.screen.ConfirmationDialog
import com.selvenex.domain.model.main.MainTab
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.ui.screens.detail.SavedListDetailActivity
import com.selvenex.ui.screens.newlist.CreateNewListBottomFragment
import com.selvenex.ui.screens.prodialog.ListsProDialogBottomDialog
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import com.selvenex.yury.rollertutor.ui.MainActivity
import dialogs.ItemOptionsDialog
import io.reactivex.schedulers.Schedulers
import mainscreen.MainScreenArgs
import navigation.INIT_PARAMS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import params.CreateListInitParams
import screens.OpenScreenCommand
import testing.awaitOnMain
import wc.SavedListDetailInitParams

/** A signed-in user's saved lists: create from the feed, open, rename, remove a trick, delete; the list limit. */
@RunWith(RobolectricTestRunner::class)
class SavedListsTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Each activity started through start is recorded here so tearDown can pause, stop and destroy
     * it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    private lateinit var uid: String

    /**
     * A getter, so it picks up the uid assigned in setUp for the current test.
     */
    private val lists get() = FirebaseDatabase.getInstance().getReference("users/$uid/savedTrickLists")

    /** The stand-ins live for the whole run: each test signs in afresh and ends with no lists, signed out. */
    @Before
    fun setUp() {
        // Signing out first means signIn starts with no current user.
        FirebaseAuth.getInstance().signOut()
        uid = signIn()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        lists.removeValue()
        app.component.userRepository.signOut().subscribeOn(Schedulers.io()).test().awaitOnMain()
        idle()
    }

    @Test
    fun aListCreatedOnTheFeedIsStoredAndOpens() {
        val main = start(Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED))))

        tapNode(main, app.getString(R.string.feed_new_list))
        val sheet = dialog<CreateNewListBottomFragment>(main)
        create(sheet, "Warm-up")

        // The write is asynchronous, so the database is polled until a list with that name exists.
        waitUntil { storedLists().values.any { it["listName"] == "Warm-up" } }
        // single() also asserts that exactly one list was stored; its key is the id the detail
        // screen must receive.
        val (id, _) = storedLists().entries.single()
        tapNode(main, "Warm-up")
        // The intent is read from the application's shadow, so it is seen whichever context
        // started it.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SavedListDetailActivity::class.java.name, started.component!!.className)
        assertEquals(SavedListDetailInitParams(id), started.getParcelableExtra<SavedListDetailInitParams>(INIT_PARAMS))
    }

    @Test
    fun theTrickDetailRouteCreatesAListHoldingTheTrick() {
        val main = start(Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED))))

        // Calls the router directly; the assertion below expects the listType value, 101, as the
        // only trick id, not the first argument.
        main.navigationRouter.navigateToCreateList(CreateListInitParams(444, listType = 101L))
        create(dialog<CreateNewListBottomFragment>(main), "Snakes")

        waitUntil { storedLists().values.any { it["listName"] == "Snakes" } }
        assertEquals(listOf(101L), storedLists().values.single()["trickIds"])
    }

    @Test
    fun theListScreenRenamesRemovesATrickAndDeletes() {
        // storeList signs in again, so the list is in the local store before the screen opens.
        val id = storeList("Slalom basics", 101L, 102L)
        val intent = SavedListDetailActivity.createIntent(app, SavedListDetailInitParams(id))
        val screen = start(Robolectric.buildActivity(SavedListDetailActivity::class.java, intent))
        waitFor(screen, "Forward Snake")
        waitFor(screen, "Backward Snake")
        assertEquals("Slalom basics", screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertFalse(screen.findViewById<View>(R.id.lockView).isShown)

        // Rename through the menu and the rename sheet.
        pickMenuItem(screen, app.getString(R.string.saved_list_rename))
        val rename = dialog<CreateNewListBottomFragment>(screen)
        assertEquals(app.getString(R.string.rename_list_title), rename.requireView().findViewById<TextView>(R.id.title).text.toString())
        create(rename, "Snakes")
        waitUntil { storedLists()[id]?.get("listName") == "Snakes" }
        waitUntil { screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title == "Snakes" }

        // A long press offers to remove the trick.
        (waitFor(screen, "Backward Snake").parent as View).let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.id == R.id.trickCard } }.performLongClick()
        val options = dialog<ItemOptionsDialog>(screen)
        find(options.requireView(), app.getString(R.string.saved_list_remove_trick))!!.performClick()
        // After removing the second trick, the stored ids must be exactly [101].
        waitUntil { storedLists()[id]?.get("trickIds") == listOf(101L) }
        waitUntil { find(screen.window.decorView, "Backward Snake") == null }

        // Delete through the menu and the confirmation.
        pickMenuItem(screen, app.getString(R.string.saved_list_delete))
        dialog<ConfirmationDialog>(screen).requireView().findViewById<View>(R.id.positiveButton).performClick()
        waitUntil { storedLists().isEmpty() }
        // After deletion the screen stays open and shows the empty-state text.
        waitFor(screen, app.getString(R.string.saved_list_empty))
    }

    @Test
    fun aListThatCannotBeLoadedShowsTheEmptyStateWithoutTheLoading() {
        // An id with no stored list must still end loading and show the empty state.
        val intent = SavedListDetailActivity.createIntent(app, SavedListDetailInitParams("no-such-list"))
        val screen = start(Robolectric.buildActivity(SavedListDetailActivity::class.java, intent))

        waitFor(screen, app.getString(R.string.saved_list_empty))
        assertFalse(screen.findViewById<View>(R.id.loadingView).isShown)
    }

    @Test
    fun anEmptyOrTooLongTitleKeepsTheCreateActionDisabled() {
        val main = start(Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED))))
        tapNode(main, app.getString(R.string.feed_new_list))
        val view = dialog<CreateNewListBottomFragment>(main).requireView()
        val action = view.findViewById<View>(R.id.action_button)
        // Waits for the sheet to bind its title before the input is changed.
        waitUntil { view.findViewById<TextView>(R.id.title).text.isNotEmpty() }

        // The untouched input, a blank one and a 41-character one all keep the action disabled;
        // only "Jumps" enables it. The checks follow each setText directly, so the enabled state
        // must update synchronously.
        assertFalse(action.isEnabled)
        view.findViewById<EditText>(R.id.input).setText("   ")
        assertFalse(action.isEnabled)
        view.findViewById<EditText>(R.id.input).setText("x".repeat(41))
        assertFalse(action.isEnabled)
        view.findViewById<EditText>(R.id.input).setText("Jumps")
        assertTrue(action.isEnabled)
    }

    @Test
    fun aUserWithoutProAtTheLimitGetsTheListsProSheetAndThenTheProScreen() {
        // Two stored lists; the sheet's counter must read create_list_count formatted with 2 and
        // 2.
        storeList("One", 101L)
        storeList("Two", 201L)
        val main = start(Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(app, MainScreenArgs(MainTab.FEED))))
        tapNode(main, app.getString(R.string.feed_new_list))
        val sheet = dialog<CreateNewListBottomFragment>(main)
        waitFor(sheet.requireView(), app.getString(R.string.create_list_count, 2, 2))

        create(sheet, "Three")

        val pro = dialog<ListsProDialogBottomDialog>(main)
        waitFor(pro.requireView(), app.getString(R.string.lists_pro_description))
        // The third list is not written; the pro sheet shows instead.
        assertEquals(2, storedLists().size)
        pro.requireView().findViewById<View>(R.id.dialog_lists_pro_root).performClick()
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ProActivity::class.java.name, started.component!!.className)
        // The pro screen must receive a command naming the lists-pro dialog as its source, with
        // the flag true.
        assertEquals(OpenScreenCommand(AnalyticsScreen.LISTS_PRO_DIALOG, true), started.getParcelableExtra<OpenScreenCommand>(INIT_PARAMS))
    }

    /**
     * The controller is recorded before setup, so an activity whose setup throws is still torn
     * down.
     */
    private fun <T : Activity> start(controller: ActivityController<T>): T = controller.also { controllers += it }.setup().get()

    /** Writes a list into the database stand-in and signs in again, which copies it into Room. */
    private fun storeList(name: String, vararg trickIds: Long): String {
        // push() creates a new unique child key, which is also stored as listId.
        val list = lists.push()
        list.setValue(mapOf("listId" to list.key, "listName" to name, "trickIds" to trickIds.toList()))
        signIn()
        return list.key!!
    }

    /**
     * The get() task is polled until complete; a missing node or a non-map value yields an empty
     * map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun storedLists(): Map<String, Map<String, Any?>> =
        (lists.get().apply { waitUntil { isComplete } }.result.value as? Map<String, Map<String, Any?>>).orEmpty()

    private fun create(sheet: CreateNewListBottomFragment, title: String) {
        val view = sheet.requireView()
        // A non-empty button text shows the sheet has bound before the title is typed.
        waitUntil { view.findViewById<TextView>(R.id.action_button).text.isNotEmpty() }
        view.findViewById<EditText>(R.id.input).setText(title)
        view.findViewById<View>(R.id.action_button).performClick()
        // Returns only once the sheet is removed; the limit test relies on this even though no
        // list is written there.
        waitUntil { !sheet.isAdded }
    }

    private inline fun <reified T : DialogFragment> dialog(activity: Activity): T {
        var found: T? = null
        waitUntil {
            // Only an added fragment with a view counts, so one still being created or already
            // dismissed is skipped; the first match of type T wins.
            found = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }
            found != null
        }
        return found!!
    }

    /** Opens the list's menu and picks [title] in the popup it shows. */
    private fun pickMenuItem(activity: Activity, title: String) {
        // The anchor opens the menu as a popup in its own window, outside the activity's decor
        // view.
        activity.findViewById<View>(R.id.menuAnchorView).performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val roots = Class.forName("android.view.WindowManagerGlobal").run { getMethod("getWindowViews").invoke(getMethod("getInstance").invoke(null)) } as List<View>
        val list = roots.firstNotNullOf { findList(it) }
        // Items are matched by title; first() throws if none is equal.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).title == title }
        // performItemClick with a freshly built item view fires the popup's item listener as a tap
        // would.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
    }

    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (where the stand-ins call back) until [check] holds. */
    private fun waitUntil(check: () -> Boolean) {
        // Up to 500 rounds of idling and a 20 ms sleep, about ten seconds, before failing with
        // "Timed out".
        repeat(500) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        error("Timed out")
    }

    private fun waitFor(activity: Activity, text: String): TextView = waitFor(activity.window.decorView, text)

    private fun waitFor(root: View, text: String): TextView {
        var found: TextView? = null
        // The match is captured inside the check, so the caller gets the view itself.
        waitUntil { find(root, text).also { found = it } != null }
        return found!!
    }

    private fun find(view: View, text: String): TextView? = when {
        // isShown skips hidden or detached views, such as a trick row after it is removed.
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tapNode(activity: Activity, text: String) {
        var node: SemanticsNode? = null
        waitUntil { findNode(activity.window.decorView, text).also { node = it } != null }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun findNode(view: View, text: String): SemanticsNode? {
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?.let { return it }
        }
        return if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { findNode(view.getChildAt(it), text) } else null
    }

    /** The id token the account picker returns, as the sign-in screen gets it. */
    private fun signIn(): String {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("local-client").requestEmail().build()
        // The picker is only created; its result intent is read at once from its shadow.
        val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, GoogleSignIn.getClient(context, options).signInIntent).create().get()
        val token = GoogleSignIn.getSignedInAccountFromIntent(shadowOf(picker).resultIntent).result.idToken!!
        // The token goes through the user repository on the io scheduler; the single emitted
        // user's id becomes the uid.
        val user = app.component.userRepository.signInWithGoogle(token, false).subscribeOn(Schedulers.io()).test().awaitOnMain().values().single()
        return user.id
    }
}
