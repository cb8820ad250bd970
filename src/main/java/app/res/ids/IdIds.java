/*
 * Holds three id resource values as non-final public static ints, in ascending order.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class IdIds {

    public static int idA = 2131296258;
    public static int idB = 2131296300;
    public static int idC = 2131296312;

}
