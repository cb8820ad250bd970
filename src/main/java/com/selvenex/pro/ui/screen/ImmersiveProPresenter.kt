/*
 * Runs a one-product in-app purchase screen on top of the Checkout billing library. setInitParams
 * must be called before the view first attaches, and setCheckout wires billing: it starts
 * checkout, registers the purchase listener and loads the product SKU. The loaded price feeds the
 * screen model and item list that are pushed to the view. A purchase click goes through the shared
 * purchase flow; on success the pro status is saved and the screen closes. An "already owned"
 * error instead reloads purchases and closes if pro is confirmed.
 */
package com.selvenex.pro.ui.screen

import analytics.ProAnalytics
import utils.ProStatusCallback
import com.selvenex.baseui.base.BasePresenter
import factory.TopGroupUiFactory
import io.reactivex.schedulers.Schedulers
import items.ProBenefitItem
import items.TopGroupItem
import logging.Logger
import mappers.ProBenefitUiMapper
import mappers.ProScreenUiMapper
import moxy.InjectViewState
import common.Notificator
import org.solovyev.android.checkout.ActivityCheckout
import org.solovyev.android.checkout.BillingException
import org.solovyev.android.checkout.BillingRequests
import org.solovyev.android.checkout.Checkout
import org.solovyev.android.checkout.Inventory
import org.solovyev.android.checkout.Purchase
import screens.OpenScreenCommand as ProInitParams
import org.solovyev.android.checkout.RequestListener
import resources.ResourceWrapper
import rx.subscribeCompletable as subscribeSafely
import strings.ProStrings
import uimodel.ProBenefit
import usecase.ProPurchaseUseCase
import view.ImmersiveProView
import javax.inject.Inject

@InjectViewState
class ImmersiveProPresenter @Inject constructor(
    private val notificator: Notificator,
    private val proAnalytics: ProAnalytics,
    private val resourceWrapper: ResourceWrapper,
    private val proBenefitUiMapper: ProBenefitUiMapper,
    private val proPurchaseUseCase: ProPurchaseUseCase,
    private val topGroupUiFactory: TopGroupUiFactory,
    private val proScreenUiMapper: ProScreenUiMapper
) : BasePresenter<ImmersiveProView>() {

    /**
     * Read in onFirstViewAttach and on purchase success, so it must be set first or the lateinit
     * access throws.
     */
    private lateinit var initParams: ProInitParams
    /**
     * onDestroy calls stop on this, so destroying the presenter before setCheckout throws.
     */
    private lateinit var checkout: ActivityCheckout
    private lateinit var inventory: Inventory
    /**
     * Resolved from resources on first use, then shared by SKU loading and purchase requests.
     */
    private val productId: String by lazy { resourceWrapper.getString(ProStrings.PRODUCT_ID) }

    fun setInitParams(params: ProInitParams) {
        initParams = params
    }

    fun setCheckout(checkout: ActivityCheckout) {
        this.checkout = checkout
        setupInventory()
    }

    private fun setupInventory() {
        checkout.start()
        // The flow is created right after start so that launchPurchaseFlow can pass
        // checkout.purchaseFlow to its request.
        checkout.createPurchaseFlow(PurchaseListener())
        inventory = checkout.makeInventory()
        inventory.load(Inventory.Request.create().loadSkus(
            "inapp",
            productId
        ), { onProductsLoaded(it) })
    }

    private fun onProductsLoaded(products: Inventory.Products) {
        val productsInfo = products.get("inapp")
        // An unknown SKU gives a null product and a null price, and the screen is still built.
        val product = productsInfo.getSku(productId)
        val details = product?.price
        showProductDetails(details)
    }

    private fun showProductDetails(price: String?) {
        val screenModel = proScreenUiMapper.map(
            price = price,
            discount = 0.3f
        ).also {
            it.setOnPurchaseClick { launchPurchaseFlow() }
        }
        val topGroupModel = topGroupUiFactory.create()
        // The list holds one top group item first, then one item per ProBenefit value in
        // declaration order, each keyed by its model id.
        val benefitsModel = ProBenefit.values().toList()
            .let { proBenefitUiMapper.map(it) }
            .let {
                listOf(
                    TopGroupItem()
                        .withId(topGroupModel.id)
                        .withModel(topGroupModel)
                ) +
                        it.map { ProBenefitItem().withId(it.id).withModel(it) }
            }
        viewState.showItems(benefitsModel)
        viewState.showScreen(screenModel)
    }

    private fun observeProStatus() {
        // The callback's Boolean is saved as the pro status on the io scheduler, with errors only
        // logged, and its disposable is tracked for teardown.
        checkout.loadInventory(Inventory.Request.create().loadPurchases("inapp"), ProStatusCallback {
            proPurchaseUseCase.updateProStatus(it)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {
                    Logger.d(it)
                })
                .also {
                    disposables.add(it)
                }
            // Closing does not wait for the status save to finish.
            if (it) {
                dismiss()
            }
        })
    }

    private fun dismiss() {
        notificator.show(ProStrings.PRO_RESTORED)
        viewState.close()
    }

    private fun launchPurchaseFlow() {
        // Only the overload without a product argument issues the purchase request; the other
        // overload does nothing.
        checkout.whenReady(object : Checkout.Listener {

            override fun onReady(requests: BillingRequests) {
                requests.purchase("inapp", productId, null, checkout.purchaseFlow)
            }

            override fun onReady(requests: BillingRequests, product: String, billingSupported: Boolean) {

            }
        })
    }

    override fun onDestroy() {
        checkout.stop()
        super.onDestroy()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Both analytics events fire once, on the first attach only.
        proAnalytics.onProScreenShown(initParams.source)
        if (initParams.fromDialog) proAnalytics.onProScreenOpenedFromDialog(initParams.source)
    }

    private inner class PurchaseListener : RequestListener<Purchase> {

        override fun onError(responseCode: Int, e: Exception) {
            Logger.info("Purchase failed: $e")
            // Any other failure is only logged, with no retry and no message to the user.
            if (e is BillingException) {
                // 7: the item is already owned
                if (e.response == 7) {
                    observeProStatus()
                }
            }
        }

        override fun onSuccess(result: Purchase) {
            proAnalytics.onProPurchased(initParams.source)
            // The save runs without waiting, so the view closes and the notice shows at once.
            proPurchaseUseCase.updateProStatus(true)
                .subscribeOn(Schedulers.io())
                .subscribeSafely()
                .also { disposables.add(it) }
            viewState.close()
            notificator.show(ProStrings.PRO_PURCHASED)
        }
    }
}
