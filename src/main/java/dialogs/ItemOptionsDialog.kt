/*
 * The item id and option names travel in the fragment arguments and are read back in onCreateView,
 * so the sheet rebuilds the same rows after re-creation. The listener is a plain field and is not
 * restored.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvenex.yury.rollertutor.R

/** A sheet of actions on one item (by id); the picked option goes to the listener. */
class ItemOptionsDialog : BottomSheetDialogFragment() {

    /**
     * title is a string resource id; constants are stored by name, so renaming one makes valueOf
     * throw on arguments that were already saved.
     */
    enum class Option(val title: Int) {
        DELETE(R.string.saved_list_remove_trick)
    }

    fun interface OnOptionSelectedListener {
        fun onOptionSelected(option: Option, id: Long)
    }

    /**
     * Null until set; taps then do nothing.
     */
    private var listener: OnOptionSelectedListener? = null

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // getLong gives 0 when the key is missing.
        val id = args.getLong(ARG_ID)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // The !! throws if the dialog was not made with newInstance; rows appear in the order
            // the options were passed.
            args.getStringArray(ARG_OPTIONS)!!.map(Option::valueOf).forEach { option ->
                val row = inflater.inflate(R.layout.item_dialog_list, this, false) as TextView
                row.setText(option.title)
                // The tap only reports the option; nothing here dismisses the sheet.
                row.setOnClickListener { listener?.onOptionSelected(option, id) }
                addView(row)
            }
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_OPTIONS = "options"

        /**
         * E.g. newInstance(42, DELETE) stores id 42 and the array ["DELETE"].
         */
        fun newInstance(id: Long, vararg options: Option) = ItemOptionsDialog().apply {
            arguments = bundleOf(ARG_ID to id, ARG_OPTIONS to options.map { it.name }.toTypedArray())
        }
    }
}
