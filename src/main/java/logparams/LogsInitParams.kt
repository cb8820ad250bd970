package logparams

import kotlinx.parcelize.Parcelize
import screenparams.DebugInitParams

/** Launch parameters of the logs screen: it takes none. */
@Parcelize
class LogsInitParams : DebugInitParams
