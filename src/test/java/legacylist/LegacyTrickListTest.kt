/*
 * Drives the legacy trick list for the slalom category in Robolectric. Each test routes through
 * Router.showSearch, catches the started intent and builds TrickListActivityNew from it, then
 * reads the screen by walking the view tree for exact texts. The tests cover the first list with
 * its ad widget, search matching and the empty-result help link into the feedback form, and a
 * pro-locked trick that opens the pro sheet and then ProActivity. setUp signs out of FirebaseAuth,
 * and tearDown winds down whichever list activity openSlalom left in controller.
 */
package legacylist

import analytics.AnalyticsScreen
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.domain.model.feedback.FeedbackType
import com.selvenex.feedback.ui.screens.FeedbackActivity
import com.selvenex.legacyui.screens.trick.list.TrickListActivityNew
import com.selvenex.legacyui.screens.trick.prodialog.ProDialogBottomFragment
import com.selvenex.pro.ui.screen.ProActivity
import com.selvenex.yury.rollertutor.App
import com.selvenex.yury.rollertutor.R
import md.FeedbackScreen
import navigation.INIT_PARAMS
import navigation.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import params.CategoryArgs
import screens.OpenScreenCommand

/** The legacy list of a category, opened by the new list's search action, on a fresh install with a signed-out, non-pro user. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class LegacyTrickListTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Set only by openSlalom and null until then, so the safe calls in tearDown do nothing for a
     * test that never opened the list; a feedback form that a test builds itself is destroyed by
     * that test.
     */
    private var controller: ActivityController<TrickListActivityNew>? = null

    @Before
    fun setUp() {
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // Runs the main-looper work that destroying the activity posted, before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showSearchOpensTheCategorysTricks() {
        val list = openSlalom()

        listOf("Forward Snake", "Backward Snake", "Crazy Legs").forEach { waitFor(list, it) }
        // The ad widget is checked with a signed-out user, which setUp ensures.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.adWidget).visibility)
    }

    @Test
    fun searchIgnoresCaseAndHyphensAndAnEmptySearchsHelpOpensFeedback() {
        val list = openSlalom()
        waitFor(list, "Forward Snake")
        // Opens the search field from the options menu; searchInput is looked up only after this
        // click.
        shadowOf(list).clickMenuItem(R.id.action_search)
        val input = list.findViewById<EditText>(R.id.searchInput)

        // Mixed case and a hyphen still match the single title "Crazy Legs", so the count reads "1
        // trick"; "snake" below matches two titles and the count reads "2 tricks".
        input.setText("crazy-LEGS")
        waitFor(list, "1 trick")
        waitFor(list, "Crazy Legs")
        // find ignores visibility, so null here means no view with that text is left anywhere in
        // the tree.
        assertNull(find(list.findViewById<View>(R.id.tricks_model_list), "Forward Snake"))
        input.setText("snake")
        waitFor(list, "2 tricks")
        // The same search typed again after clearing the field shows its tricks again.
        input.setText("")
        waitFor(list, app.getString(R.string.legacy_list_search_title))
        Thread.sleep(200)
        shadowOf(list).clickMenuItem(R.id.action_search)
        input.setText("snake")
        waitFor(list, "2 tricks")

        input.setText("no such trick")
        (waitFor(list, app.getString(R.string.legacy_list_empty_help))).performClick()
        val feedback = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, feedback.component!!.className)
        assertEquals(FeedbackType.TRICK_HELP, feedback.getParcelableExtra<FeedbackScreen>(INIT_PARAMS)!!.type)
        // The form names the list's category.
        val form = Robolectric.buildActivity(FeedbackActivity::class.java, feedback).setup()
        // The form is built from the same intent the list started, so the category it shows comes
        // from that intent, and the match must land on the trickCategoryInput view.
        assertEquals(R.id.trickCategoryInput, waitFor(form.get(), app.getString(R.string.category_slalom)).id)
        form.pause().stop().destroy()
    }

    @Test
    fun proLockedTrickOpensTheProSheetWhoseTapOpensPro() {
        val list = openSlalom()
        (waitFor(list, "Crazy Legs").parent.parent as View).performClick()
        idle()
        // The sheet is looked up with its class name as the tag; the cast fails if no fragment
        // with that tag was added.
        val sheet = (list as FragmentActivity).supportFragmentManager.findFragmentByTag(ProDialogBottomFragment::class.java.name) as DialogFragment

        waitFor(sheet.requireView(), "Crazy Legs")
        // A click on the v_b view inside the sheet starts ProActivity, which is checked next.
        sheet.requireView().findViewById<View>(R.id.v_b).performClick()
        idle()
        val pro = shadowOf(app).nextStartedActivity
        assertEquals(ProActivity::class.java.name, pro.component!!.className)
        // The extra must equal, by equals, the command for the trick pro dialog screen with true.
        assertEquals(OpenScreenCommand(AnalyticsScreen.TRICK_PRO_DIALOG, true), pro.getParcelableExtra<OpenScreenCommand>(INIT_PARAMS))
    }

    private fun openSlalom(): TrickListActivityNew {
        // showSearch only starts the activity through the app context; the intent is taken from
        // the shadow application and built by hand, which keeps the extras the router put in it.
        Router(app).showSearch(CategoryArgs(TrickCategory.SLALOM))
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(TrickListActivityNew::class.java.name, started.component!!.className)
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept so that tearDown can destroy it.
        controller = Robolectric.buildActivity(TrickListActivityNew::class.java, started).setup()
        return controller!!.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(activity: Activity, text: String) = waitFor(activity.window.decorView, text)

    /**
     * Polls up to 250 times: each round runs the main looper, searches the tree and sleeps 20 ms.
     * A missing text therefore fails after about five seconds plus idle time, with an error that
     * names the text.
     */
    private fun waitFor(root: View, text: String): TextView {
        repeat(250) {
            idle()
            find(root, text)?.let { return it }
            Thread.sleep(20)
        }
        error("No \"$text\" on screen")
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text; only whole-text equality counts, and hidden views match as well as shown ones.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
