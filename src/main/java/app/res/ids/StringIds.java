/*
 * Holds 30 string resource ids as public static ints on an abstract class that has only static
 * fields. None is final, so each can be reassigned at run time and none can be a switch case
 * label.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class StringIds {

    public static int stringA = 2131755325;
    public static int stringB = 2131755326;
    public static int stringC = 2131755355;
    public static int stringD = 2131755380;


    /**
     * stringLowA to stringLowZ strictly ascend and end at 2131755324, one below stringA. This
     * block thus precedes the four uppercase fields numerically, and no value repeats.
     */
    public static int stringLowA = 2131755048;
    public static int stringLowB = 2131755094;
    public static int stringLowC = 2131755095;
    public static int stringLowD = 2131755096;
    public static int stringLowE = 2131755097;
    public static int stringLowF = 2131755127;
    public static int stringLowG = 2131755129;
    public static int stringLowH = 2131755149;
    public static int stringLowI = 2131755151;
    public static int stringLowJ = 2131755271;
    public static int stringLowK = 2131755282;
    public static int stringLowL = 2131755283;
    public static int stringLowM = 2131755284;
    public static int stringLowN = 2131755285;
    public static int stringLowO = 2131755286;
    public static int stringLowP = 2131755287;
    public static int stringLowQ = 2131755298;
    public static int stringLowR = 2131755299;
    public static int stringLowS = 2131755304;
    public static int stringLowT = 2131755305;
    public static int stringLowU = 2131755313;
    public static int stringLowV = 2131755320;
    public static int stringLowW = 2131755321;
    public static int stringLowX = 2131755322;
    public static int stringLowY = 2131755323;
    public static int stringLowZ = 2131755324;
}
