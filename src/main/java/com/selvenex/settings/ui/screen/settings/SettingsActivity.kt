/*
 * Shows the settings screen: the Moxy-managed presenter sends Epoxy models through showWidgets,
 * and the activity shows them in the RecyclerView through a SimpleEpoxyController. The presenter
 * also asks the activity to restore purchases, change the night mode or close. Purchase restore
 * uses the Checkout library on the injected Billing, and the result goes back to
 * presenter.changeProStatus. The checkout is started in onCreate and stopped in onDestroy, so
 * restorePurchases relies on being called between the two.
 */
package com.selvenex.settings.ui.screen.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import ok.PresenterProvider
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.ScreenKey
import org.solovyev.android.checkout.ActivityCheckout
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.Inventory
import settingsres.R
import settingsview.SettingsView
import utils.ProStatusCallback as SingleArgCallback
import h7.bindView
import h7.setupToolbar

class SettingsActivity : BaseActivity(R.layout.activity_settings), SettingsView {

    companion object : ScreenKey() {
        override fun getActivityClass(): Class<*> = SettingsActivity::class.java
    }

    @InjectPresenter
    lateinit var presenter: SettingsPresenter
    @Inject
    lateinit var provider: PresenterProvider<SettingsPresenter>
    @Inject
    lateinit var billing: Billing

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val recyclerView: RecyclerView by bindView(R.id.recyclerView)

    private val epoxyController = SimpleEpoxyController()
    /**
     * Lazy, so the injected billing field is read only on first use; the first use is
     * checkout.start() in onCreate.
     */
    private val checkout: ActivityCheckout by lazy {
        Checkout.forActivity(this, billing)
    }

    override fun restorePurchases() {
        // Only "inapp" purchases are requested, and the callback's value goes straight to the
        // presenter as the new pro status.
        checkout.loadInventory(Inventory.Request.create().loadPurchases("inapp"), SingleArgCallback {
            presenter.changeProStatus(it)
        })
    }

    override fun showWidgets(models: List<EpoxyModel<*>>) {
        // Replaces the whole list each time the presenter reloads settings.
        epoxyController.setModels(models)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkout.start()
        // The adapter belongs to epoxyController, so later setModels calls update this list.
        recyclerView.adapter = epoxyController.adapter
        toolbar.setupToolbar(this)
    }

    override fun onDestroy() {
        // Pairs with checkout.start() in onCreate.
        checkout.stop()
        super.onDestroy()
    }

    override fun closeScreen() {
        finish()
    }

    @ProvidePresenter
    fun providePresenter(): SettingsPresenter = provider.get()

    override fun setNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
