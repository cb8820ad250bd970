/*
 * Gets a Google sign-in id token the way the sign-in screen does. It builds a sign-in intent that
 * asks for an id token and email, creates the account picker activity from that intent, and
 * decodes the picker's result intent into an account. Tests pass the token to the user repository
 * to sign in.
 */
package testing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.AccountPickerActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The id token the account picker returns, as the sign-in screen gets it. */
fun pickAccountToken(): String {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("local-client").requestEmail().build()
    val intent = GoogleSignIn.getClient(context, options).signInIntent
    val picker = Robolectric.buildActivity(AccountPickerActivity::class.java, intent).create().get()
    return GoogleSignIn.getSignedInAccountFromIntent(shadowOf(picker).resultIntent).result.idToken!!
}
