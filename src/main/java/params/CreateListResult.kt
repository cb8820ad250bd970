package params

/** What the create-list sheet reports to the router when it closes without creating a list. */
data class CreateListResult(val hasMoreLists: Boolean)
