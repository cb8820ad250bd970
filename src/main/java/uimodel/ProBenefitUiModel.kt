package uimodel

/** One benefit row of the Pro screen. */
class ProBenefitUiModel(val id: Long, val title: String)
