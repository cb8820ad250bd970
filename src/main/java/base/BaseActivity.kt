package base

import android.content.Intent
import android.os.Bundle
import common.ActivityResultHandler
import androidx.annotation.LayoutRes
import di.appComponent
import di.injectMembers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import moxy.MvpAppCompatActivity
import navigation.EventBus
import navigation.Router
import repository.PreferenceRepository
import wrappers.PermissionWrapper

/**
 * Base of the app's activities: injects the activity's members before Moxy creates its
 * presenters, sets the layout (none when 0) and clears subscriptions on destroy.
 */
open class BaseActivity @JvmOverloads constructor(
    @LayoutRes private val layoutId: Int = 0,
) : MvpAppCompatActivity() {

    protected val compositeDisposable = CompositeDisposable()

    @Inject
    lateinit var navigator: Router

    @Inject
    lateinit var preferenceRepository: PreferenceRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        appComponent().injectMembers(this)
        super.onCreate(savedInstanceState)
        if (layoutId != 0) setContentView(layoutId)
    }

    @Inject
    lateinit var permissionWrapper: PermissionWrapper

    @Inject
    lateinit var activityResultHandler: ActivityResultHandler

    fun prefs(): PreferenceRepository = preferenceRepository

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("DEPRECATION")
        activityResultHandler.onResult(requestCode, resultCode, data?.getParcelableExtra<android.os.Parcelable>(EventBus.RESULT))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionWrapper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
