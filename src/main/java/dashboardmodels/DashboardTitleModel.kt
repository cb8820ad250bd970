package dashboardmodels

/** Title row of a dashboard section; [action] runs when the button of [actionType] is tapped. */
data class DashboardTitleModel(
    val title: String,
    val subtitle: String?,
    val actionType: ActionType,
    val action: (() -> Unit)?,
)

/** Which button a title row shows. */
sealed interface ActionType

object ChevronState : ActionType

object FabState : ActionType

object NoActionState : ActionType
