/*
 * Runs a whole options-dialog round trip as one suspend call. It reads whether the trick is done
 * and shows the matching options on the main thread. It then waits for the first pick under its
 * request code and awaits the callback for that pick.
 */
package selection

import com.selvenex.yury.rollertutor.R
import common.DialogResultHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import navigation.Router
import params.TrickListMode
import repositories.UserRepository
import resources.ResourceWrapper
import screens.DialogItem
import screens.DialogParams

/**
 * A trick's long action: the options list offers marking it done (or forgetting it once done) and,
 * in a saved list, removing it from the list; the picked option's action runs.
 */
class TrickActionsSelectionHandler @Inject constructor(
    private val router: Router,
    private val dialogResultHandler: DialogResultHandler,
    private val userRepository: UserRepository,
    private val resourceWrapper: ResourceWrapper,
) {

    suspend fun handle(
        id: Long,
        title: String,
        mode: TrickListMode,
        onLearned: suspend () -> Unit,
        onForget: suspend () -> Unit,
        onRemove: suspend () -> Unit,
    ) {
        // Only the first emission of done ids is taken, so the options reflect the state when the
        // action starts.
        val isDone = id in userRepository.observeDoneTrickIds().firstOrError().await()
        // Forget or mark done is offered, never both; remove appears only in SavedList mode, so
        // elsewhere the dialog has a single option.
        val items = listOfNotNull(
            if (isDone) DialogItem(FORGET, resourceWrapper.getString(R.string.trick_action_forget), false)
            else DialogItem(LEARNED, resourceWrapper.getString(R.string.trick_list_mark_done), false),
            DialogItem(REMOVE, resourceWrapper.getString(R.string.saved_list_remove_trick), false).takeIf { mode is TrickListMode.SavedList },
        )
        // The router is driven on Dispatchers.Main whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) { router.showOptionsDialog(DialogParams(REQUEST_CODE, title, items)) }
        // A selected id that matches none of the three constants falls through the when, and no
        // callback runs.
        when (dialogResultHandler.observeSelection(REQUEST_CODE).awaitFirst()) {
            LEARNED -> onLearned()
            FORGET -> onForget()
            REMOVE -> onRemove()
        }
    }

    private companion object {
        /**
         * Keeps this dialog's results apart from other options dialogs, such as the view-mode one
         * with 1120.
         */
        const val REQUEST_CODE = 1130
        const val LEARNED = "learned"
        const val FORGET = "forget"
        const val REMOVE = "remove"
    }
}
