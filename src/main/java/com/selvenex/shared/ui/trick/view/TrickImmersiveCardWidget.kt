/*
 * Shows a trick as an immersive card. bind fills the title and optional subtitle, then handles
 * three optional rows (difficulty, tags, extra item) the same way: it toggles each row's group by
 * whether its value is present and paints that row's text and icon through one shared helper. It
 * loads the thumbnail with Glide under a cache key taken from the model, shows a play overlay on
 * request, and sends taps on the whole card to the model's click callback with the trick id.
 */
package com.selvenex.shared.ui.trick.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import imagekeys.GlideKey
import imageoptions.ImageLoadOptions
import sharedresources.WidgetIds
import sharedresources.WidgetStyle
import trickmodels.DifficultyUi
import trickmodels.TrickCardModel
import viewextensions.applyStyle
import viewextensions.bindView
import viewextensions.setClick
import viewextensions.setTextOrGone
import viewextensions.setVisibleIf

class TrickImmersiveCardWidget(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val titleView by bindView<TextView>(WidgetIds.titleTextView)
    private val subtitleView by bindView<TextView>(WidgetIds.subtitleTextView)
    private val difficultyGroup by bindView<View>(WidgetIds.difficultyGroup)
    private val difficultyTextView by bindView<TextView>(WidgetIds.difficultyTextView)
    private val difficultyImageView by bindView<ImageView>(WidgetIds.difficultyImageView)
    private val tagsGroup by bindView<View>(WidgetIds.tagsGroup)
    private val tagsTextView by bindView<TextView>(WidgetIds.tagsTextView)
    private val tagsImageView by bindView<ImageView>(WidgetIds.tagsImageView)
    private val extraItemGroup by bindView<View>(WidgetIds.extraItemGroup)
    private val extraItemTextView by bindView<TextView>(WidgetIds.extraItemTextView)
    private val extraItemImageView by bindView<ImageView>(WidgetIds.extraItemImageView)
    private val thumbnailImageView by bindView<ImageView>(WidgetIds.thumbnailImageView)
    private val thumbnailPlayImageView by bindView<View>(WidgetIds.thumbnailPlayImageView)

    /**
     * Clipping is turned off for children and padding so child views can draw past the card's
     * bounds without being cut off.
     */
    init {
        applyStyle(WidgetStyle.immersiveCard)
        clipChildren = false
        clipToPadding = false
    }

    fun bind(model: TrickCardModel) {
        titleView.text = model.title
        subtitleView.setTextOrGone(model.subtitle)

        // Visibility follows nullness, and the inner views are written only for a non-null value
        // because bindDifficulty needs a DifficultyUi.
        difficultyGroup.setVisibleIf(model.difficulty != null)
        model.difficulty?.let { bindDifficulty(it, difficultyTextView, difficultyImageView) }

        tagsGroup.setVisibleIf(model.tags != null)
        model.tags?.let { bindDifficulty(it, tagsTextView, tagsImageView) }

        extraItemGroup.setVisibleIf(model.extraItem != null)
        model.extraItem?.let { bindDifficulty(it, extraItemTextView, extraItemImageView) }

        // The Glide key comes from thumbnailCacheKey, kept apart from imageUrl, and is wrapped in
        // ImageLoadOptions for this request.
        val glideKey = GlideKey(model.thumbnailCacheKey)
        Glide.with(context)
            .load(model.imageUrl)
            .e0(ImageLoadOptions(glideKey))
            .into(thumbnailImageView)

        thumbnailPlayImageView.setVisibleIf(model.showPlayIcon)

        // The listener is set again on every bind, so a reused card calls the callback of the
        // latest model; a null onClick makes taps do nothing.
        setClick { model.onClick?.invoke(model.id) }
    }

    /**
     * Uses one color for both the text and the icon tint, so the two always match.
     */
    private fun bindDifficulty(
        item: DifficultyUi,
        textView: TextView,
        imageView: ImageView,
    ) {
        textView.text = item.text
        textView.setTextColor(item.color)
        imageView.setImageResource(item.iconRes)
        imageView.imageTintList = ColorStateList.valueOf(item.color)
    }
}
