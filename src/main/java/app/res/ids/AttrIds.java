/*
 * Holds 93 attribute resource ids as public static ints that callers read by field name, on an
 * abstract class that declares only static fields and so is used without an instance. None of the
 * fields is final, so each value is read at run time rather than inlined by the compiler. Any code
 * can reassign a value, and no field can serve as a switch case label.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class AttrIds {

    /**
     * attrA through attrZ strictly ascend with gaps, for example attrD is 2130903346 and attrE is
     * 2130903348. attrA sits one above attrLowZ, so numerically this block follows the lowercase
     * block declared after it.
     */
    public static int attrA = 2130903343;
    public static int attrB = 2130903344;
    public static int attrC = 2130903345;
    public static int attrD = 2130903346;
    public static int attrE = 2130903348;
    public static int attrF = 2130903350;
    public static int attrG = 2130903351;
    public static int attrH = 2130903352;
    public static int attrI = 2130903354;
    public static int attrJ = 2130903356;
    public static int attrK = 2130903357;
    public static int attrL = 2130903358;
    public static int attrM = 2130903359;
    public static int attrN = 2130903361;
    public static int attrO = 2130903362;
    public static int attrP = 2130903363;
    public static int attrQ = 2130903364;
    public static int attrR = 2130903365;
    public static int attrS = 2130903366;
    public static int attrT = 2130903367;
    public static int attrU = 2130903368;
    public static int attrV = 2130903369;
    public static int attrW = 2130903370;
    public static int attrX = 2130903372;
    public static int attrY = 2130903373;
    public static int attrZ = 2130903374;

    /**
     * attrLowA through attrLowZ strictly ascend and are the smallest values in the class. attrLowF
     * to attrLowI, attrLowL to attrLowQ and attrLowR to attrLowZ are runs of consecutive values.
     */
    public static int attrLowA = 2130903105;
    public static int attrLowB = 2130903145;
    public static int attrLowC = 2130903182;
    public static int attrLowD = 2130903185;
    public static int attrLowE = 2130903271;
    public static int attrLowF = 2130903306;
    public static int attrLowG = 2130903307;
    public static int attrLowH = 2130903308;
    public static int attrLowI = 2130903309;
    public static int attrLowJ = 2130903322;
    public static int attrLowK = 2130903323;
    public static int attrLowL = 2130903327;
    public static int attrLowM = 2130903328;
    public static int attrLowN = 2130903329;
    public static int attrLowO = 2130903330;
    public static int attrLowP = 2130903331;
    public static int attrLowQ = 2130903332;
    public static int attrLowR = 2130903334;
    public static int attrLowS = 2130903335;
    public static int attrLowT = 2130903336;
    public static int attrLowU = 2130903337;
    public static int attrLowV = 2130903338;
    public static int attrLowW = 2130903339;
    public static int attrLowX = 2130903340;
    public static int attrLowY = 2130903341;
    public static int attrLowZ = 2130903342;

    /**
     * This block has only fifteen fields, attrAAlt to attrOAlt. They strictly ascend and all lie
     * above attrLowZAlt, so they hold the largest values in the class.
     */
    public static int attrAAlt = 2130904083;
    public static int attrBAlt = 2130904099;
    public static int attrCAlt = 2130904116;
    public static int attrDAlt = 2130904242;
    public static int attrEAlt = 2130904253;
    public static int attrFAlt = 2130904288;
    public static int attrGAlt = 2130904323;
    public static int attrHAlt = 2130904324;
    public static int attrIAlt = 2130904326;
    public static int attrJAlt = 2130904327;
    public static int attrKAlt = 2130904328;
    public static int attrLAlt = 2130904329;
    public static int attrMAlt = 2130904431;
    public static int attrNAlt = 2130904465;
    public static int attrOAlt = 2130904596;

    /**
     * attrLowAAlt starts at 2130903375, one above attrZ, and the block strictly ascends to
     * attrLowZAlt at 2130904080, just below attrAAlt at 2130904083. Because the four blocks cover
     * separate ranges and each ascends, no value repeats.
     */
    public static int attrLowAAlt = 2130903375;
    public static int attrLowBAlt = 2130903428;
    public static int attrLowCAlt = 2130903509;
    public static int attrLowDAlt = 2130903510;
    public static int attrLowEAlt = 2130903511;
    public static int attrLowFAlt = 2130903717;
    public static int attrLowGAlt = 2130903718;
    public static int attrLowHAlt = 2130903734;
    public static int attrLowIAlt = 2130903981;
    public static int attrLowJAlt = 2130903982;
    public static int attrLowKAlt = 2130903996;
    public static int attrLowLAlt = 2130904004;
    public static int attrLowMAlt = 2130904007;
    public static int attrLowNAlt = 2130904017;
    public static int attrLowOAlt = 2130904024;
    public static int attrLowPAlt = 2130904047;
    public static int attrLowQAlt = 2130904061;
    public static int attrLowRAlt = 2130904065;
    public static int attrLowSAlt = 2130904067;
    public static int attrLowTAlt = 2130904069;
    public static int attrLowUAlt = 2130904070;
    public static int attrLowVAlt = 2130904071;
    public static int attrLowWAlt = 2130904076;
    public static int attrLowXAlt = 2130904077;
    public static int attrLowYAlt = 2130904079;
    public static int attrLowZAlt = 2130904080;
}
