/*
 * Bottom dialog that shows one trick card and passes user actions to ProDialogBottomPresenter.
 * Moxy obtains the presenter through createPresenter, which takes it from the injected provider
 * and hands it the dialog's TrickInitParams. For that reason, injection must be done before Moxy
 * asks for the presenter. Tapping the background asks the presenter to close, and the presenter
 * calls back into showTrick, closeDialog and playShakeAnimation.
 */
package com.selvenex.legacyui.screens.trick.prodialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import bottomdialog.BaseBottomDialog
import bottomdialog.BottomDialogCallbacks
import com.selvenex.baseui.widget.TrickCardWidget
import com.selvenex.legacyui.R
import ok.PresenterProvider
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import navigation.BaseDialogCompanion
import navigation.getInitParams
import prodialogview.ProDialogBottomView
import screenparams.TrickInitParams
import e7.TrickCardModel
import h7.bindView
import extensions.onClick
import viewext.vibrate

class ProDialogBottomFragment : BaseBottomDialog(), BottomDialogCallbacks, ProDialogBottomView {

    @Inject
    lateinit var provider: PresenterProvider<ProDialogBottomPresenter>

    @InjectPresenter
    lateinit var presenter: ProDialogBottomPresenter

    /**
     * Uses provider, so calling this before injection throws on the uninitialized lateinit
     * property.
     */
    fun createPresenter(): ProDialogBottomPresenter {
        return provider.get().apply {
            this.setInitParams(this@ProDialogBottomFragment.getInitParams<TrickInitParams>())
        }
    }

    private val backgroundView: View by bindView(R.id.v_b)
    private val trickCardWidget: TrickCardWidget by bindView(R.id.tcw_trick)
    private val cardContentView: View by bindView(R.id.cv_card_wrapper)

    override fun layoutRes(): Int = R.layout.f_pro_dialog_bottom

    override fun restoreState(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backgroundView.onClick { presenter.closeDialog() }
    }

    override fun showTrick(trickUi: TrickCardModel) {
        trickCardWidget.bind(trickUi)
    }

    override fun closeDialog() {
        // Dismisses even if the fragment state has already been saved, so a close triggered by a
        // late load failure does not throw.
        dismissAllowingStateLoss()
    }

    override fun playShakeAnimation() {
        requireContext().vibrate()

        // Keyframes shift the card sideways with shrinking swings: 6, then 3, then 1, settling at
        // 0. With repeatCount 2 the sequence runs three times at 100 ms each, about 300 ms in
        // total.
        val animation = ValueAnimator.ofFloat(-6f, 6f, -3f, 3f, -1f, 1f, 0f)
        animation.repeatCount = 2
        animation.duration = 100
        animation.addUpdateListener {
            val value = it.animatedValue as Float
            cardContentView.translationX = value
        }
        animation.start()
    }

    companion object : BaseDialogCompanion() {

        override fun dialogClass(): Class<*> {
            return ProDialogBottomFragment::class.java
        }

    }
}
