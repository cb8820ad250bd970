package app.res.ids;

/**
 * Resource id values.
 */
public abstract class InterpolatorIds  {

    /**
     * This is the only interpolator id here. It is static but not final, so it is read at runtime.
     */
    public static int interpolatorA = 2131623936;

}
