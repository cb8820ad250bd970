/*
 * Shows a confirmation dialog for forgetting a trick, suspends until the dialog's result arrives,
 * then runs the caller's action. The dialog and its result are matched through REQUEST_CODE.
 */
package forget

import com.selvenex.yury.rollertutor.R
import common.DialogResultHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import navigation.Router
import resources.ResourceWrapper
import wc.ConfirmationInitParams

/** Forgetting a done trick: the confirmation asks first, and [forget]'s action runs on a yes. */
class ForgetFlow @Inject constructor(
    private val router: Router,
    private val dialogResultHandler: DialogResultHandler,
    private val resourceWrapper: ResourceWrapper,
) {

    suspend fun forget(action: suspend () -> Unit) {
        val params = ConfirmationInitParams(
            resourceWrapper.getString(R.string.forget_trick_title),
            resourceWrapper.getString(R.string.forget_trick_question),
            resourceWrapper.getString(R.string.forget_trick_confirm),
            resourceWrapper.getString(R.string.forget_trick_cancel),
            REQUEST_CODE,
        )
        // The router shows a dialog, so it is called on the main thread; the coroutine then
        // continues on its own dispatcher.
        withContext(Dispatchers.Main) { router.showAlertDialog(params) }
        // Suspends until the result handler emits the first result for REQUEST_CODE.
        dialogResultHandler.observeResult(REQUEST_CODE).awaitFirst()
        action()
    }

    private companion object {
        /**
         * Results are matched by this code alone, so another dialog using the same value would
         * also resume this flow.
         */
        const val REQUEST_CODE = 1140
    }
}
