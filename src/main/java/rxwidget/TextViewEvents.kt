/*
 * Turns a TextView's edits into an Observable: the current text goes out on subscription, then a
 * TextWatcher forwards each onTextChanged until disposal.
 */
package rxwidget

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable

/** The text now, then after each change, until the subscription is disposed. */
fun TextView.textChanges(): Observable<CharSequence> = Observable.create { emitter ->
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = emitter.onNext(s)
        override fun afterTextChanged(s: Editable) = Unit
    }
    // Disposing the subscription removes the watcher from the view again.
    emitter.setCancellable { removeTextChangedListener(watcher) }
    addTextChangedListener(watcher)
    // Emitted right after attaching, so a subscriber sees a value before any edit.
    emitter.onNext(text)
}
