package di

import android.content.Context
import android.view.View
import com.selvenex.yury.rollertutor.App

/** The app's Dagger component, reached from any context or view. */
fun Context.appComponent(): AppComponent = (applicationContext as App).component

fun View.appComponent(): AppComponent = context.appComponent()
