package mvp

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxystate.CommandViewState
import uimodel.SchematicUiModel

interface SchematicView : MvpView {
    fun showSchematic(schematic: SchematicUiModel)
    fun showError()
}

// Moxy looks this class up by its name
class `SchematicView$$State` : CommandViewState<SchematicView>(), SchematicView {
    override fun showSchematic(schematic: SchematicUiModel) =
        command("showSchematic", AddToEndSingleStrategy::class.java) { it.showSchematic(schematic) }
    override fun showError() = command("showError", OneExecutionStateStrategy::class.java) { it.showError() }
}
