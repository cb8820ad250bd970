/*
 * Hosts the moderation screen: the base activity asks createFragment for its content, which casts
 * the generic params to ModerationParams and builds the fragment from them. Each onCreate also
 * registers the moderation notification channel, and the companion object supplies the activity
 * class to navigation.
 */
package com.selvenex.moderation.root

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import channels.R
import initparams.ModerationParams
import navigation.ActivityScreen
import params.ScreenParams

class ModerationActivity : BaseActivity() {

    /**
     * Params of any other type throw ClassCastException here.
     */
    override fun createFragment(params: ScreenParams): Fragment = createModerationFragment(params as ModerationParams)

    fun createModerationFragment(initParams: ModerationParams): Fragment = ModerationFragment.getInstance(initParams)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O, so older versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val name = getString(R.string.channel_moderation)
        NotificationChannel("moderation", name, NotificationManager.IMPORTANCE_DEFAULT).also {
            getSystemService(NotificationManager::class.java)
                .createNotificationChannel(it)
        }
    }

    companion object : ActivityScreen() {
        override fun getActivityClass() = ModerationActivity::class.java
    }
}
