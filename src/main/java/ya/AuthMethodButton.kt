package ya

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.selvenex.yury.rollertutor.R
import va.SignInMethod

/** A button that signs in with one method, showing the method's label and icon. */
class AuthMethodButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialButtonStyle,
) : MaterialButton(context, attrs, defStyleAttr) {

    fun setAuthMethod(method: SignInMethod) {
        when (method) {
            SignInMethod.GOOGLE -> {
                setText(R.string.sign_in_google)
                setIconResource(R.drawable.ic_sign_in_google)
            }
        }
    }
}
