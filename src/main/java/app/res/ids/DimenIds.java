/*
 * Holds ten dimension resource ids as non-final public static ints, strictly ascending from dimenA
 * to dimenJ, with dimenD to dimenF consecutive.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class DimenIds {

    public static int dimenA = 2131165353;
    public static int dimenB = 2131165419;
    public static int dimenC = 2131165421;
    public static int dimenD = 2131165429;
    public static int dimenE = 2131165430;
    public static int dimenF = 2131165431;
    public static int dimenG = 2131165440;
    public static int dimenH = 2131165443;
    public static int dimenI = 2131165449;
    public static int dimenJ = 2131165465;

}
