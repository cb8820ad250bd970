package response

import com.google.gson.annotations.SerializedName

/**
 * The answer of the list functions (createList, removeList): the id of the list created or removed.
 */
data class ListResponse(
    @SerializedName("listId") val listId: String
)
