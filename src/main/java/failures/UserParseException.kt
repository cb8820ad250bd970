package failures

/** A stored user record could not be read. */
class UserParseException(message: String) : Exception(message)
