package va

/** The ways a user can sign in. */
enum class SignInMethod {
    GOOGLE,
}
