/*
 * Builds a three-level back stack for a link to one video of a trick. Both the trick id and the
 * video id are read from the path, then MainActivity, TrickDetailActivity and VideoViewActivity
 * are stacked so the video is shown first.
 */
package com.selvenex.yury.rollertutor.deeplinks

import routes.TrickDetailRoute

import logging.Logger

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.airbnb.deeplinkdispatch.DeepLink
import com.selvenex.trick.detail.ui.screen.TrickDetailActivity
import com.selvenex.video.view.view.VideoViewActivity
import com.selvenex.yury.rollertutor.ui.MainActivity

import viewdata.VideoViewInitParams

import analytics.AnalyticsScreen

/**
 * Обрабатывает deeplink на видео трюка с параметрами `id` и `video_id`.
 *
 * ### Навигационная логика
 * Этот DeepLink открывает сразу два экрана:
 *  1. `TrickDetailActivity` — детали трюка.
 *  2. `VideoViewActivity` — экран просмотра видео, связанного с трюком.
 *
 * Причём они собираются в единый `TaskStackBuilder`, чтобы пользователь мог
 * корректно возвращаться назад по приложению:
 * - ✅ Из `VideoViewActivity` нажатие "назад" → `TrickDetailActivity`.
 * - ✅ Из `TrickDetailActivity` нажатие "назад" → `MainActivity`.
 *
 * @see TrickDetailActivity
 * @see VideoViewActivity
 * @see MainActivity
 */
object TrickUserVideoDeeplinkModule {

    @DeepLink("rollertutor://trick/{id}/video/{video_id}")
    @JvmStatic
    fun defaultIntent(context: Context, extras: Bundle): TaskStackBuilder? {
        val uri = extras.getString("deep_link_uri")
        Logger.log("Processing deeplink for trick detailed: $uri")
        // The trick id must parse as a Long: "7" gives 7L, while "seven" returns null.
        val id = extras.getString("id")?.toLongOrNull() ?: return null
        // The video id is kept as a string without parsing, so any non-null value is accepted and
        // passed on as it is.
        val videoId = extras.getString("video_id") ?: return null

        val trickDetailArgs =
            TrickDetailRoute(
                trickId = id,
                source = AnalyticsScreen.DEEPLINK,
                cachedTrick = null
            )

        // Both argument objects get the same parsed id, which ties the video screen and the detail
        // screen beneath it to one trick.
        val videoDetailArgs =
            VideoViewInitParams(
                trickId = id,
                videoId = videoId
            )

        val mainIntent = Intent(context, MainActivity::class.java)
        val trickDetailIntent = TrickDetailActivity.createIntent(context, trickDetailArgs)
        val videoDetailIntent = VideoViewActivity.createIntent(context, videoDetailArgs)

        return TaskStackBuilder.create(context).apply {
            addNextIntent(mainIntent)
            addNextIntent(trickDetailIntent)
            addNextIntent(videoDetailIntent)
        }
    }
}
