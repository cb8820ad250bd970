package articleusecase

import com.selvenex.data.network.FirebaseApi
import io.reactivex.Completable
import javax.inject.Inject

/** Counts one view of an article on the server. */
class RegisterViewUseCase @Inject constructor(
    private val firebaseApi: FirebaseApi,
) {

    fun registerView(articleId: Long): Completable = firebaseApi.registerView(articleId)
}
