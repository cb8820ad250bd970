package wrappers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import navigation.Router

/**
 * Asks for the location permission from the activity in front; the answer comes back through
 * the activity's onRequestPermissionsResult.
 */
@Singleton
class PermissionWrapper @Inject constructor(
    private val context: Context,
    private val router: Router,
) {

    private val results = PublishSubject.create<Boolean>()

    /** Emits once: whether the permission is granted. */
    fun requestPermission(): Observable<Boolean> {
        if (PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val activity = router.currentActivity ?: return Observable.just(false)
        return results.take(1)
            .doOnSubscribe { ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE) }
    }

    fun hasLocationPermission(): Boolean = PERMISSIONS.any { hasPermission(it) }

    fun requestLocationPermission(): Observable<Boolean> = requestPermission()

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Whether the system asks for [permission] at run time on this device. */
    fun canRequest(permission: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission == Manifest.permission.POST_NOTIFICATIONS

    /** Emits once: whether notifications may be posted. */
    fun requestNotificationPermission(): Observable<Boolean> {
        if (hasPermission(Manifest.permission.POST_NOTIFICATIONS)) return Observable.just(true)
        val activity = router.currentActivity ?: return Observable.just(false)
        return results.take(1)
            .doOnSubscribe { ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE) }
    }

    /** Emits whether each answered request was granted. */
    fun permissionResults(): Observable<Boolean> = results

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            results.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    private companion object {
        const val REQUEST_CODE = 4242
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
