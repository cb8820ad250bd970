/*
 * Maps a place deep link to PlaceDetailActivity with MainActivity beneath it, but only when the
 * extras also carry type equal to "place". In every other case the handler returns null and
 * nothing is started.
 */
package com.selvenex.yury.rollertutor.deeplinks

import params.ShopDetailInitParams

import logging.Logger

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.airbnb.deeplinkdispatch.DeepLink
import com.selvenex.domain.model.maps.PlaceType
import com.selvenex.place.detail.ui.screen.detail.standart.PlaceDetailActivity
import com.selvenex.yury.rollertutor.ui.MainActivity

import analytics.AnalyticsScreen

object PlaceDetailDeeplinkModule {

    @DeepLink("rollertutor://place/{id}")
    @JvmStatic
    fun defaultIntent(context: Context, extras: Bundle): TaskStackBuilder? {
        val uri = extras.getString("deep_link_uri")
        Logger.log("Processing deeplink for place detailed: $uri")
        val placeId = extras.getString("id") ?: return null
        val type = extras.getString("type")

        // Проверяем, что параметр type равен "place"
        if (type != "place") return null

        // PlaceType.UNKNOWN is passed because the link carries no place type.
        val placeArgs = ShopDetailInitParams(placeId, AnalyticsScreen.DEEPLINK, PlaceType.UNKNOWN)

        val mainIntent = Intent(context, MainActivity::class.java)
        val placeIntent = PlaceDetailActivity.createIntent(context, placeArgs)

        return TaskStackBuilder.create(context).apply {
            addNextIntent(mainIntent)
            addNextIntent(placeIntent)
        }
    }
}
