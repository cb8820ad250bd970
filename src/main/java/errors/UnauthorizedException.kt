package errors

/** The action needs a signed-in user and there is none. */
class UnauthorizedException : Exception()
