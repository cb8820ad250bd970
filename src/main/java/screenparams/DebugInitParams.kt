package screenparams

/** The debug screens' launch parameters are the app's InitParams. */
typealias DebugInitParams = initparams.InitParams
