package com.selvenex.yury.rollertutor.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.system.exitProcess

/**
 * Starts the app as a user would, outside of `mvn test`'s test selection:
 *   mvn -B -q test-compile exec:exec@run-app [-Dapp.activity=fully.qualified.Activity]
 * Boots Robolectric (via JUnit, its only entry point), resolves the manifest's MAIN/LAUNCHER activity,
 * drives it to resumed + visible, prints the texts on screen and writes target/run/<Activity>.png.
 */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not matched by surefire's default includes (*Test, Test*, *Tests, *TestCase). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = System.getProperty("app.activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(context, it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        println("Application: ${context.javaClass.name}")
        println("Launching:   ${cls.name}")
        var controller = Robolectric.buildActivity(cls, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // A screen that starts another one at once (a splash) hands over to it, as the user would see.
        repeat(3) {
            val next = shadowOf(controller.get()).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val nextClass = Class.forName(next.component!!.className) as Class<out Activity>
            println("Then:        ${nextClass.name}")
            controller = Robolectric.buildActivity(nextClass, next).setup()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val activity = controller.get()
        // Lets entry animations finish, as a user waiting a moment would see.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        val shot = File(System.getProperty("app.out", "target/run"), activity.javaClass.simpleName + ".png")
        Screenshots.capture(activity, shot)
        shadowOf(Looper.getMainLooper()).idle()
        println("Visible texts:")
        visibleTexts(activity.window.decorView).forEach { println("  - $it") }
        println("Screenshot:  ${shot.absolutePath}")
        controller.pause().stop().destroy()
    }

    private fun visibleTexts(v: View): List<String> {
        if (v.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf<String>()
        if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewRootForTest) {   // a Compose root: read its semantics tree
            v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) out += visibleTexts(v.getChildAt(i))
        return out
    }
}

/** Draws an activity into a PNG (needs @GraphicsMode(NATIVE)). */
object Screenshots {
    /** Draws the activity's decor view into a bitmap (needs @GraphicsMode(NATIVE)) and writes a PNG. */
    fun capture(activity: Activity, file: File, width: Int = 1080, height: Int = 1920): Bitmap {
        val decor: View = activity.window.decorView
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        decor.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
