package location

import javax.inject.Inject

/** Dryness of a city's surfaces; the maps tab injects it but asks nothing yet. */
class DrynessGetterUseCase @Inject constructor()
