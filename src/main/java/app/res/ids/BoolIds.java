/*
 * Holds six bool resource ids as non-final public static ints, strictly ascending from boolA to
 * boolF.
 */
package app.res.ids;

/**
 * Resource id values.
 * */
public abstract class BoolIds {

    public static int boolA = 2131034245;
    public static int boolB = 2131035080;
    public static int boolC = 2131035118;
    public static int boolD = 2131035145;
    public static int boolE = 2131035146;
    public static int boolF = 2131035149;

}
