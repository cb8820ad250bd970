/*
 * Fragment for the Pro upgrade screen under Moxy. createPresenter builds the presenter from the
 * injected provider and gives it the screen's OpenScreenCommand args and a Checkout made from the
 * host activity and the injected Billing. The presenter then drives the view through three calls:
 * showItems fills the Epoxy list, showScreen sets the price, the discount and the buy action, and
 * close finishes the host activity.
 */
package com.selvenex.pro.ui.screen

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.SimpleEpoxyController
import com.selvenex.yury.rollertutor.R
import h7.bindView
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import navigation.FragmentScreenKey
import navigation.args
import org.solovyev.android.checkout.Billing
import org.solovyev.android.checkout.Checkout
import screens.OpenScreenCommand
import uimodel.ProScreenUiModel
import view.ImmersiveProView

/** The Pro screen: what the upgrade gives, its price and the buy action. */
class ProScreen : BaseFragment(R.layout.pro_screen), ImmersiveProView {

    companion object : FragmentScreenKey() {
        override fun fragmentClass() = ProScreen::class.java
    }

    @Inject
    lateinit var provider: Provider<ImmersiveProPresenter>

    @Inject
    lateinit var billing: Billing

    @InjectPresenter
    lateinit var presenter: ImmersiveProPresenter

    /**
     * The controller is a field, so it outlives the view; a recreated view gets the same
     * controller and its models through the adapter set in onViewCreated.
     */
    private val controller = SimpleEpoxyController()

    private val recyclerView: RecyclerView by bindView(R.id.proRecycler)
    private val priceView: TextView by bindView(R.id.proPrice)
    private val discountView: TextView by bindView(R.id.proDiscount)
    private val buyButton: TextView by bindView(R.id.proBuy)

    @ProvidePresenter
    fun createPresenter(): ImmersiveProPresenter = provider.get().apply {
        // Both are read once the presenter starts: the source on first attach, the checkout at once.
        setInitParams(args() as OpenScreenCommand)
        // requireActivity throws when the fragment is not attached, so Moxy must call
        // createPresenter while the fragment has its activity.
        setCheckout(Checkout.forActivity(requireActivity(), billing))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = controller.adapter
    }

    override fun showItems(items: List<EpoxyModel<*>>) {
        controller.setModels(items)
    }

    override fun showScreen(model: ProScreenUiModel) {
        priceView.text = model.price
        discountView.text = model.discount
        // Each showScreen replaces the click listener, so a tap runs the purchaseAction of the
        // latest model.
        buyButton.setOnClickListener { model.purchaseAction() }
    }

    override fun close() {
        // Finishes the whole host activity rather than removing only this fragment.
        requireActivity().finish()
    }
}
