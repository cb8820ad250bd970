package uh

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable

/** The view's text: the current one at once, then each change; the watcher goes on dispose. */
fun TextView.changes(): Observable<CharSequence> = Observable.create { emitter ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable) {
            emitter.onNext(s)
        }
    }
    emitter.setCancellable { removeTextChangedListener(watcher) }
    emitter.onNext(text)
    addTextChangedListener(watcher)
}
