/*
 * Gives fresh Storage holders for onboarding steps and trick categories, and one Billing per
 * component built on the app Context.
 */
package di

import android.content.Context
import com.selvenex.domain.model.trick.TrickCategory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import org.solovyev.android.checkout.Billing
import step.StepUiModel
import storage.Storage

@Module
class OnboardingModule {

    /**
     * Unscoped, so each injection gets a new, empty Storage.
     */
    @Provides
    fun stepStorage(): Storage<StepUiModel> = Storage()

    @Provides
    fun trickCategoryStorage(): Storage<TrickCategory> = Storage()

    @Provides
    @Singleton
    fun billing(context: Context): Billing = Billing(context)
}
