/*
 * Holds 32 style resource ids as non-final public static ints on an abstract class that has only
 * static fields, so any code can reassign the values at run time.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class StyleIds {

    /**
     * Only six uppercase fields exist here, strictly ascending from 2131821740.
     */
    public static int styleA = 2131821740;
    public static int styleB = 2131821744;
    public static int styleC = 2131821745;
    public static int styleD = 2131821769;
    public static int styleE = 2131821804;
    public static int styleF = 2131821812;

    /**
     * styleLowA to styleLowZ strictly ascend to 2131821737, three below styleA, and styleLowM to
     * styleLowP are consecutive. No value repeats across the two blocks.
     */
    public static int styleLowA = 2131820878;
    public static int styleLowB = 2131820958;
    public static int styleLowC = 2131821059;
    public static int styleLowD = 2131821130;
    public static int styleLowE = 2131821136;
    public static int styleLowF = 2131821195;
    public static int styleLowG = 2131821201;
    public static int styleLowH = 2131821209;
    public static int styleLowI = 2131821211;
    public static int styleLowJ = 2131821215;
    public static int styleLowK = 2131821217;
    public static int styleLowL = 2131821223;
    public static int styleLowM = 2131821480;
    public static int styleLowN = 2131821481;
    public static int styleLowO = 2131821482;
    public static int styleLowP = 2131821483;
    public static int styleLowQ = 2131821489;
    public static int styleLowR = 2131821490;
    public static int styleLowS = 2131821604;
    public static int styleLowT = 2131821657;
    public static int styleLowU = 2131821703;
    public static int styleLowV = 2131821704;
    public static int styleLowW = 2131821712;
    public static int styleLowX = 2131821726;
    public static int styleLowY = 2131821736;
    public static int styleLowZ = 2131821737;
}
