/*
 * Holds 52 drawable resource ids as public static ints on an abstract class that has only static
 * fields. None is final, so each value is read at run time, can be reassigned by any code, and
 * cannot be a switch case label.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class DrawableIds {

    /**
     * drawableA to drawableZ strictly ascend. drawableE through drawableL are the consecutive run
     * 2131231087 to 2131231094, and drawableS through drawableX form another consecutive run
     * ending at 2131231272.
     */
    public static int drawableA = 2131231071;
    public static int drawableB = 2131231078;
    public static int drawableC = 2131231080;
    public static int drawableD = 2131231084;
    public static int drawableE = 2131231087;
    public static int drawableF = 2131231088;
    public static int drawableG = 2131231089;
    public static int drawableH = 2131231090;
    public static int drawableI = 2131231091;
    public static int drawableJ = 2131231092;
    public static int drawableK = 2131231093;
    public static int drawableL = 2131231094;
    public static int drawableM = 2131231096;
    public static int drawableN = 2131231199;
    public static int drawableO = 2131231210;
    public static int drawableP = 2131231211;
    public static int drawableQ = 2131231264;
    public static int drawableR = 2131231265;
    public static int drawableS = 2131231267;
    public static int drawableT = 2131231268;
    public static int drawableU = 2131231269;
    public static int drawableV = 2131231270;
    public static int drawableW = 2131231271;
    public static int drawableX = 2131231272;
    public static int drawableY = 2131231296;
    public static int drawableZ = 2131231304;

    /**
     * drawableLowA to drawableLowZ strictly ascend and end at 2131231068, three below drawableA.
     * This later-declared block therefore holds the smaller values, and no value repeats across
     * the two blocks.
     */
    public static int drawableLowA = 2131230859;
    public static int drawableLowB = 2131230870;
    public static int drawableLowC = 2131230872;
    public static int drawableLowD = 2131230882;
    public static int drawableLowE = 2131230908;
    public static int drawableLowF = 2131230909;
    public static int drawableLowG = 2131230968;
    public static int drawableLowH = 2131230998;
    public static int drawableLowI = 2131231034;
    public static int drawableLowJ = 2131231035;
    public static int drawableLowK = 2131231036;
    public static int drawableLowL = 2131231039;
    public static int drawableLowM = 2131231041;
    public static int drawableLowN = 2131231042;
    public static int drawableLowO = 2131231044;
    public static int drawableLowP = 2131231051;
    public static int drawableLowQ = 2131231057;
    public static int drawableLowR = 2131231059;
    public static int drawableLowS = 2131231060;
    public static int drawableLowT = 2131231061;
    public static int drawableLowU = 2131231062;
    public static int drawableLowV = 2131231064;
    public static int drawableLowW = 2131231065;
    public static int drawableLowX = 2131231066;
    public static int drawableLowY = 2131231067;
    public static int drawableLowZ = 2131231068;
}
