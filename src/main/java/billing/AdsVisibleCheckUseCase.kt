package billing

import io.reactivex.Single
import javax.inject.Inject
import usecases.UserIsProUseCase

/** Whether ads are shown: to users without the pro upgrade. */
class AdsVisibleCheckUseCase @Inject constructor(
    private val userIsProUseCase: UserIsProUseCase,
) {

    fun areAdsVisible(): Single<Boolean> = Single.fromCallable { !userIsProUseCase.isPro() }

    fun canShowAds(): Single<Boolean> = areAdsVisible()
}
