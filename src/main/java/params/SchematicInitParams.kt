package params

import initparams.InitParams
import kotlinx.parcelize.Parcelize

/** Launch parameters of the schematic of trick [schematicId]. */
@Parcelize
data class SchematicInitParams(val schematicId: Long, val trickName: String, val schematicUrl: String?) : InitParams
