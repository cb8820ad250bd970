/*
 * Shows one schematic as two synchronized Lottie animations under a bottom sheet that holds the
 * title and description. The presenter comes from the injected provider and is initialized from
 * the screen's init params; it loads the data and then calls showSchematic or showError. Once
 * window insets arrive, onCreate sizes the sheet and offsets the animations; the sheet starts
 * expanded with progress shown. Sheet state callbacks choose which animation is visible, and the
 * seek bar scrubs both animations to the same frame.
 */
package com.selvenex.schematics.screen

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.selvenex.schematics.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extensions.findViewByIdLazy
import extensions.getScreenHeight
import extensions.hide
import extensions.prepare
import extensions.setHtmlText
import extensions.setVisible
import extensions.show
import javax.inject.Inject
import javax.inject.Provider
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import mvp.SchematicView
import navigation.ActivityScreen
import navigation.getInitParams
import uimodel.SchematicUiModel

class SchematicActivity : SchematicView, BaseActivity(R.layout.activity_schematic) {

    /**
     * Navigation key that resolves to this activity class.
     */
    companion object ScreenKey : ActivityScreen() {
        override fun getActivityClass(): Class<*> {
            return SchematicActivity::class.java
        }
    }

    @InjectPresenter
    lateinit var presenter: SchematicPresenter

    /**
     * Moxy calls this to build the presenter. init runs here, before any view is attached, so the
     * params are set before the presenter's first-attach load reads them.
     */
    @ProvidePresenter
    fun createPresenter(): SchematicPresenter {
        return provider.get()
                .apply {
                    init(getInitParams(this@SchematicActivity))
                }
    }

    @Inject
    lateinit var provider: Provider<SchematicPresenter>

    private val progressContainer by findViewByIdLazy<View>(R.id.progress_container)
    private val bottomSheetView by findViewByIdLazy<View>(R.id.bottom_sheet)
    private val brightnessButton by findViewByIdLazy<View>(R.id.brightness_button)
    private val sheetToggleButton by findViewByIdLazy<View>(R.id.sheet_toggle_button)
    private val primaryAnimation by findViewByIdLazy<LottieAnimationView>(R.id.primary_animation)
    private val secondaryAnimation by findViewByIdLazy<LottieAnimationView>(R.id.secondary_animation)
    /**
     * The value from getScreenHeight; the sheet height is derived from it in the insets listener.
     */
    private val screenHeight by lazy {
        getScreenHeight(this)
    }
    private val frameSeekBar by findViewByIdLazy<AppCompatSeekBar>(R.id.frame_seek_bar)
    private val overlayView by findViewByIdLazy<View>(R.id.overlay_view)

    private val backButton by findViewByIdLazy<View>(R.id.back_button)
    private val shareButton by findViewByIdLazy<View>(R.id.share_button)
    private val titleView by findViewByIdLazy<TextView>(R.id.title_view)
    private val descriptionView by findViewByIdLazy<TextView>(R.id.description_view)

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Stays zero until a nonzero top inset arrives; the insets listener uses it as its run-once
     * guard.
     */
    private var topInset = 0

    /**
     * True while the sheet is collapsed and the secondary animation is shown. The toggle and the
     * sheet callback both keep it in step with the sheet state.
     */
    private var collapsed: Boolean = false

    /**
     * Reports the failure, then leaves the screen.
     */
    override fun showError() {
        Toast.makeText(this, R.string.schematic_load_error, Toast.LENGTH_LONG)
                .show()
        onBackPressed()
    }

    override fun showSchematic(schematic: SchematicUiModel) {
        titleView.setText(schematic.title)
        // Literal </br> tags become newlines before HTML parsing; a null description yields empty
        // text.
        descriptionView.setHtmlText(
                Html.fromHtml(
                        schematic.description?.replace("</br>", "\n") ?: ""
                )
        )
        secondaryAnimation.run {
            setAnimationFromUrl(schematic.secondaryAnimationUrl)
            // Progress hides when the secondary composition has loaded, whatever the state of the
            // primary one.
            addLottieOnCompositionLoadedListener {
                hideProgress()
            }
            // During playback the seek bar follows the frame. These programmatic updates reach
            // onProgressChanged with fromUser false.
            addAnimatorUpdateListener {
                frameSeekBar.progress = secondaryAnimation.frame
            }
            playAnimation()
        }

        primaryAnimation.run {
            setAnimationFromUrl(schematic.primaryAnimationUrl)
            addAnimatorUpdateListener {
                frameSeekBar.progress = primaryAnimation.frame
            }
            playAnimation()
        }

        primaryAnimation.addLottieOnCompositionLoadedListener {
            // The seek bar range comes from the primary animation only; both animations then
            // receive the same progress value as their frame.
            frameSeekBar.max = primaryAnimation.maxFrame.toInt()
        }

        frameSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags move the frames, so the update listeners' own progress writes
                // never feed back into the animations.
                if (fromUser) {
                    primaryAnimation.frame = progress
                    secondaryAnimation.frame = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Both animations pause while dragging, so playback does not fight the scrubbed
                // position.
                primaryAnimation.pauseAnimation()
                secondaryAnimation.pauseAnimation()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                secondaryAnimation.resumeAnimation()
                primaryAnimation.resumeAnimation()
            }
        })

        sheetToggleButton.setOnClickListener {
            // Flipping the flag requests the opposite state. The sheet callback then sets the flag
            // again to match the settled state.
            collapsed = !collapsed
            bottomSheetBehavior!!.setState(if (collapsed) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED)
        }

        brightnessButton.setOnClickListener {
            val layoutParams = window.attributes

            // Sets brightness to maximum for this window only, by writing the changed attributes
            // back.
            layoutParams.screenBrightness = 1f
            window.attributes = layoutParams
            Toast.makeText(this, R.string.brightness_set_to_max, Toast.LENGTH_LONG).show()
        }

        backButton.setOnClickListener {
            onBackPressed()
        }

        shareButton.setOnClickListener {
            presenter.share()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoPeekHeight = resources.getDimension(R.dimen.video_peek_height)
        val contentSpacing = resources.getDimension(R.dimen.content_spacing)

        // Once the top inset is known, size the sheet and push the content below it.
        bottomSheetView.setOnApplyWindowInsetsListener { _, insets ->
            if (topInset == 0) {
                topInset = insets.systemWindowInsetTop
                val bottomSheetLayoutParams = bottomSheetView.layoutParams as CoordinatorLayout.LayoutParams
                // Example: a height of 2000, topInset 80, videoPeekHeight 600 and contentSpacing
                // 40 give 2000 - 680 - 40 = 1280 for the sheet.
                bottomSheetLayoutParams.height =
                        (screenHeight - (topInset + videoPeekHeight) - contentSpacing).toInt()
                bottomSheetView.layoutParams = bottomSheetLayoutParams

                // With the same numbers this is 680, so progress and both animations start below
                // the peek area plus the inset.
                val verticalOffset = (videoPeekHeight + topInset).toInt()

                progressContainer.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    topMargin = verticalOffset
                }
                secondaryAnimation.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    topMargin = verticalOffset
                }
                primaryAnimation.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    topMargin = verticalOffset
                }

            }
            // The insets are returned unchanged, so they are not consumed here.
            insets
        }
        overlayView.prepare()
        // The toggle's click handler dereferences this with !!, so it relies on this assignment in
        // onCreate.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)

        // Progress stays visible until the secondary composition loads or an error closes the
        // screen.
        showProgress()
    }

    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        // Only the settled collapsed and expanded states change visibility; all other states are
        // ignored.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    collapsed = true
                    applyCollapsedState(collapsed)
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    collapsed = false
                    applyCollapsedState(collapsed)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Exactly one animation is visible: the primary when the sheet is expanded, the secondary when
     * it is collapsed.
     */
    private fun applyCollapsedState(collapsed: Boolean) {
        primaryAnimation.setVisible(!collapsed)
        secondaryAnimation.setVisible(collapsed)
    }

    fun hideProgress() = progressContainer.hide()
    fun showProgress() = progressContainer.show()
}
