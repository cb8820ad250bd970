/*
 * Opens the detail screen of one trick from a deep link. The numeric id is parsed, wrapped in
 * TrickDetailRoute marked as a deep-link entry, and returned as a TaskStackBuilder with
 * MainActivity below TrickDetailActivity.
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
import com.selvenex.yury.rollertutor.ui.MainActivity

import analytics.AnalyticsScreen

/**
 * Модуль обработки DeepLink-переходов на экран детального описания трюка.
 *
 * ## Назначение
 * Предназначен для открытия конкретного трюка по его идентификатору.
 *
 * ## Логика работы
 * - Извлекает `id` из [extras].
 * - Формирует аргументы запуска через [TrickDetailRoute].
 * - Создает два [Intent]:
 *   1. [MainActivity] — корневой экран приложения.
 *   2. [TrickDetailActivity] — экран деталей конкретного трюка.
 * - Формирует стек Intent’ов через [TaskStackBuilder], чтобы по кнопке
 *   «Назад» пользователь возвращался на главный экран приложения.
 *
 * ## Возвращаемое значение
 * - `TaskStackBuilder` — если `id` присутствует и является числом.
 * - `null` — если `id` отсутствует или некорректен.
 *
 * @see TrickDetailRoute
 * @see TrickDetailActivity
 * @see MainActivity
 */
object TrickDetailDeeplinkModule {

    @DeepLink("rollertutor://trick/{id}")
    @JvmStatic
    fun defaultIntent(context: Context, extras: Bundle): TaskStackBuilder? {
        val uri = extras.getString("deep_link_uri")
        // The full incoming link goes to Logger before any validation, so links rejected below
        // still reach it.
        Logger.log("Processing deeplink for trick detailed: $uri")
        // A non-numeric id such as "kickflip", or one beyond Long range, returns null before any
        // intent is created.
        val trickId = extras.getString("id")?.toLongOrNull() ?: return null

        // The link gives only the id, so cachedTrick is null and no preloaded trick object reaches the
        // screen. AnalyticsScreen.DEEPLINK records how the screen was entered.
        val trickArgs = TrickDetailRoute(
            trickId = trickId,
            source = AnalyticsScreen.DEEPLINK,
            cachedTrick = null,
        )

        val mainIntent = Intent(context, MainActivity::class.java)
        val trickIntent = TrickDetailActivity.createIntent(context, trickArgs)

        return TaskStackBuilder.create(context).apply {
            addNextIntent(mainIntent)
            addNextIntent(trickIntent)
        }
    }
}
