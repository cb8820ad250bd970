package androidx.tracing.perfetto.security

/**
 * Thrown when a location has not been approved.
 */
public class UnapprovedLocationException(message: String) :
    SecurityException(message)
