package base

import initparams.InitParams

/** An activity showing one fragment built from whatever launch parameters it was started with. */
typealias BaseFragmentActivity = BaseSingleFragmentActivity<InitParams>
