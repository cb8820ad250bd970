/*
 * Opens the trick list filtered by one category from a deep link. The category segment is parsed
 * by CategoryParser and wrapped in TrickListArgs with a ByCategory filter and a deep-link entry
 * point. The result is a TaskStackBuilder that puts MainActivity beneath TrickListActivity. A
 * missing segment or a value the parser does not accept ends the handler with null.
 */
package com.selvenex.yury.rollertutor.deeplinks

import destination.TrickListArgs
import params.TrickListMode

import logging.Logger

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.airbnb.deeplinkdispatch.DeepLink
import com.selvenex.domain.model.category.TrickCategory
import com.selvenex.trick.list.ui.screen.list.TrickListActivity
import com.selvenex.yury.rollertutor.ui.MainActivity

import analytics.AnalyticsScreen

import converter.CategoryParser

/**
 * Модуль обработки DeepLink-переходов на экран списка трюков.
 *
 * ## Назначение
 * Позволяет осуществлять прямые переходы на [TrickListActivity]
 * по внешней ссылке с категорией трюков.
 *
 * ## Принцип работы
 * - Извлекает `category` из входящих данных deeplink’а.
 * - Парсит строковое значение в объект [TrickCategory] через [CategoryParser].
 * - Формирует аргументы [TrickListArgs] на основе категории.
 * - Создает цепочку [Intent]’ов через [TaskStackBuilder] для навигации:
 *   1. [MainActivity] — корневой экран;
 *   2. [TrickListActivity] — экран списка трюков.
 *
 * В результате, при нажатии кнопки «Назад», пользователь попадает
 * на [MainActivity], а не обратно на внешний источник.
 *
 * ## Возвращаемое значение
 * - `TaskStackBuilder`, если категория валидна.
 * - `null`, если отсутствует или не удалось распарсить параметр `category`.
 *
 * @see TrickListArgs
 * @see TrickCategory
 * @see CategoryParser
 */
object TrickListDeeplinkModule {

    /**
     * Обрабатывает deeplink на список трюков категории.
     *
     * @param context Контекст приложения.
     * @param extras Параметры ссылки, переданные библиотекой.
     *               `deep_link_uri` только записывается в лог.
     */
    @DeepLink("rollertutor://trick-list/{category}")
    @JvmStatic
    fun defaultIntent(context: Context, extras: Bundle): TaskStackBuilder? {
        val uri = extras.getString("deep_link_uri")
        Logger.log("Processing deeplink for trick list: $uri")
        // A missing category key ends the handler early, before any parser is created.
        val categoryString = extras.getString("category") ?: return null
        // A new CategoryParser is made on every call and its result is nullable. A null result
        // also makes the handler return null, so an unrecognised category opens no screen at all.
        val category = CategoryParser().parse(categoryString) ?: return null

        val listArgs = TrickListArgs(
            filter = TrickListMode.Category(category),
            entryPoint = AnalyticsScreen.DEEPLINK
        )

        val mainIntent = Intent(context, MainActivity::class.java)
        val listIntent = TrickListActivity.createIntent(context, listArgs)

        // MainActivity goes in first, so it sits at the bottom of the task under the list.
        return TaskStackBuilder.create(context).apply {
            addNextIntent(mainIntent)
            addNextIntent(listIntent)
        }
    }
}
