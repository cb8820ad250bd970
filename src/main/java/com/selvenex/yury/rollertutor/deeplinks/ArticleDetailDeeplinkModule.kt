/*
 * Turns an article deep link into a two-screen back stack: the numeric id from the link becomes
 * ArticleInitParams, and defaultIntent returns a TaskStackBuilder holding MainActivity beneath
 * ArticleActivity, which the dispatch library then starts.
 */
package com.selvenex.yury.rollertutor.deeplinks

import screens.ArticleInitParams

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.airbnb.deeplinkdispatch.DeepLink
import com.selvenex.article.ui.screens.article.ArticleActivity
import com.selvenex.yury.rollertutor.ui.MainActivity

/**
 * Модуль обработки DeepLink-переходов на экран статьи приложения.
 *
 * Функция [defaultIntent] вызывается библиотекой deeplink-dispatch.
 *
 * Выполняет:
 * - извлечение `id` из [extras];
 * - формирование аргументов [ArticleInitParams];
 * - построение двух [Intent]’ов:
 *   1. [MainActivity] (корень приложения)
 *   2. [ArticleActivity] (экран статьи с переданными аргументами);
 * - формирование цепочки переходов через [TaskStackBuilder], чтобы по нажатию «Назад»
 *   пользователь возвращался на [MainActivity].
 *
 * Возвращаемое значение:
 * - `TaskStackBuilder` — если `id` присутствует и является числом.
 * - `null` — если идентификатор отсутствует или некорректен.
 *
 * @see ArticleInitParams
 * @see MainActivity
 * @see ArticleActivity
 */
object ArticleDetailDeeplinkModule {

    /**
     * Обрабатывает deeplink на экран статьи.
     *
     * @param context Контекст приложения.
     * @param extras Параметры ссылки, переданные библиотекой.
     */
    @DeepLink("rollertutor://article/{id}")
    @JvmStatic
    fun defaultIntent(context: Context, extras: Bundle): TaskStackBuilder? {
        val uri = extras.getString("deep_link_uri")
        // toLongOrNull rejects anything that is not a whole number in Long range. So "42" gives
        // 42L, while "abc", "4.2" or "9223372036854775808" make the whole handler return null and
        // build no screen.
        val articleId = extras.getString("id")?.toLongOrNull() ?: return null

        val articleArgs = ArticleInitParams(articleId)

        val mainIntent = Intent(context, MainActivity::class.java)
        val articleIntent = ArticleActivity.createIntent(context, articleArgs)

        // Intents stack in the order they are added: the first goes to the bottom of the task and
        // the last is shown. Swapping these two calls would show MainActivity with the article
        // hidden beneath it.
        return TaskStackBuilder.create(context).apply {
            addNextIntent(mainIntent)
            addNextIntent(articleIntent)
        }
    }
}
