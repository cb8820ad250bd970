/*
 * One app-wide PublishSubject of tab switch requests. Observers get only requests made after they
 * subscribe; nothing is replayed.
 */
package tabs

import com.selvenex.domain.model.main.MainTabNavigationModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

/** Tab switches asked for by other screens. */
@Singleton
class TabChangeUseCase @Inject constructor() {

    private val changes = PublishSubject.create<MainTabNavigationModel>()

    fun observe(): Observable<MainTabNavigationModel> = changes
}
