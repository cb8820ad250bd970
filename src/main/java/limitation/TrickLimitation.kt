package limitation

/** What keeps the user from a trick: nothing, or the Pro upgrade. */
sealed interface TrickLimitation {
    object None : TrickLimitation
    object ProLocked : TrickLimitation
}
