/*
 * Wraps the Compose SimpleLoader in a classic View, and Content is what the base view renders.
 * Layout inflation calls the two-argument constructor.
 */
package com.selvenex.ui.kit.widget

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView

import components.SimpleLoader

class AppLoaderView(context: Context, attrs: AttributeSet?) : AbstractComposeView(context, attrs) {
    
    @Composable
    override fun Content() {
        SimpleLoader()
    }
}
