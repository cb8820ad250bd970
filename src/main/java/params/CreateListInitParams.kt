package params

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/**
 * Launch parameters of the create/rename list sheet: its result goes out under [id]; with
 * [initialTitle] (the id of the list to rename) the sheet renames, otherwise it creates a list,
 * holding the trick [listType] when given.
 */
@Parcelize
data class CreateListInitParams(
    val id: Int,
    val initialTitle: String? = null,
    val listType: Long? = null,
) : InitParams
