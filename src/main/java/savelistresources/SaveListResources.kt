/*
 * Resource ids of the save-to-list sheet: its layout and its recycler.
 */
package savelistresources

import com.selvenex.trick.detail.R

object SaveListIds {
    val recyclerView = R.id.save_list_recycler
}

object SaveListLayouts {
    val saveList = R.layout.save_list
}
