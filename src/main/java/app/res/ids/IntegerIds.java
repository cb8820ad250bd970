/*
 * Holds 21 integer resource ids, integerA to integerU, as public static ints on an abstract class
 * that has only static fields. The values strictly ascend with gaps. The fields are not final, so
 * they can be reassigned and cannot be switch case labels.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class IntegerIds {

    public static int integerA = 2131427362;
    public static int integerB = 2131427374;
    public static int integerC = 2131427375;
    public static int integerD = 2131427376;
    public static int integerE = 2131427385;
    public static int integerF = 2131427386;
    public static int integerG = 2131427396;
    public static int integerH = 2131427397;
    public static int integerI = 2131427398;
    public static int integerJ = 2131427400;
    public static int integerK = 2131427401;
    public static int integerL = 2131427402;
    public static int integerM = 2131427411;
    public static int integerN = 2131427412;
    public static int integerO = 2131427413;
    public static int integerP = 2131427415;
    public static int integerQ = 2131427417;
    public static int integerR = 2131427420;
    public static int integerS = 2131427421;
    public static int integerT = 2131427426;
    public static int integerU = 2131427427;

}
