package publishdata

import com.selvenex.domain.model.category.TrickCategory
import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the publish screen: the user's video of a trick. */
@Parcelize
data class PublishVideoInitParams(
    val trickId: Long,
    val trickCategory: TrickCategory,
    val videoUri: String,
    val videoFromCamera: Boolean,
) : InitParams
