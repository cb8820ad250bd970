/*
 * Runs the app's catalogue update from its component and waits for it to complete. It then reads
 * the slalom tricks back through the repository and checks their ids and order, the first trick's
 * video URLs, and the third trick's tags with their English names.
 */
package tricks

import androidx.test.core.app.ApplicationProvider
import com.selvenex.domain.model.trick.TrickCategory
import com.selvenex.yury.rollertutor.App
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.awaitOnMain

/** The catalogue sync copies the stand-in database's tricks into Room, where TrickRepository reads them. */
@RunWith(RobolectricTestRunner::class)
class TricksUpdateUseCaseTest {

    @Test
    fun syncedCategoryComesWithVideosAndTags() {
        val component = ApplicationProvider.getApplicationContext<App>().component

        component.tricksUpdateUseCase.update().test().awaitOnMain().assertComplete()
        // Subscribing on the io scheduler keeps the Room read off the main thread, which Room
        // refuses by default.
        val tricks = component.trickRepository.getTricks(TrickCategory.SLALOM).subscribeOn(Schedulers.io()).blockingGet()

        assertEquals(listOf(101L, 102L, 103L), tricks.map { it.id })
        assertEquals(listOf("demo-101-1", "demo-101-2"), tricks[0].videos.map { it.url })
        assertEquals(setOf("cross", "one_foot"), tricks[2].tags.map { it.id }.toSet())
        assertEquals("Crossing", tricks[2].tags.first { it.id == "cross" }.tag.en)
    }
}
