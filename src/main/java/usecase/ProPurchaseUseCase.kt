/*
 * Stores the pro purchase flag through the preference repository, either at once or deferred
 * inside a Completable.
 */
package usecase

import io.reactivex.Completable
import javax.inject.Inject
import repository.PreferenceRepository

/** Keeps the store's answer on the pro purchase. */
class ProPurchaseUseCase @Inject constructor(
    private val preferenceRepository: PreferenceRepository,
) {
    fun updatePurchase(isPurchased: Boolean) {
        preferenceRepository.setProPurchased(isPurchased)
    }

    /**
     * Nothing is written until the Completable is subscribed.
     */
    fun updateProStatus(isPro: Boolean): Completable = Completable.fromAction { updatePurchase(isPro) }
}
