/*
 * Holds 72 color resource ids as public static ints on an abstract class that has only static
 * fields. The fields are not final, so values are read at run time, can be reassigned, and cannot
 * be used as switch case labels.
 */
package app.res.ids;

/**
 * Resource id values.
 */
public abstract class ColorIds {

    /**
     * colorA to colorZ strictly ascend. colorJ through colorS are ten consecutive values,
     * 2131100474 to 2131100483, and colorA lies above every value in the lowercase block that
     * follows.
     */
    public static int colorA = 2131100104;
    public static int colorB = 2131100286;
    public static int colorC = 2131100293;
    public static int colorD = 2131100296;
    public static int colorE = 2131100458;
    public static int colorF = 2131100459;
    public static int colorG = 2131100460;
    public static int colorH = 2131100466;
    public static int colorI = 2131100469;
    public static int colorJ = 2131100474;
    public static int colorK = 2131100475;
    public static int colorL = 2131100476;
    public static int colorM = 2131100477;
    public static int colorN = 2131100478;
    public static int colorO = 2131100479;
    public static int colorP = 2131100480;
    public static int colorQ = 2131100481;
    public static int colorR = 2131100482;
    public static int colorS = 2131100483;
    public static int colorT = 2131100488;
    public static int colorU = 2131100489;
    public static int colorV = 2131100495;
    public static int colorW = 2131100496;
    public static int colorX = 2131100498;
    public static int colorY = 2131100536;
    public static int colorZ = 2131100537;

    /**
     * colorLowA to colorLowZ strictly ascend and top out at 2131099898, under colorA at
     * 2131100104. This block therefore holds the smallest values even though it is declared
     * second.
     */
    public static int colorLowA = 2131099745;
    public static int colorLowB = 2131099746;
    public static int colorLowC = 2131099747;
    public static int colorLowD = 2131099748;
    public static int colorLowE = 2131099749;
    public static int colorLowF = 2131099754;
    public static int colorLowG = 2131099755;
    public static int colorLowH = 2131099757;
    public static int colorLowI = 2131099759;
    public static int colorLowJ = 2131099762;
    public static int colorLowK = 2131099772;
    public static int colorLowL = 2131099787;
    public static int colorLowM = 2131099788;
    public static int colorLowN = 2131099794;
    public static int colorLowO = 2131099827;
    public static int colorLowP = 2131099828;
    public static int colorLowQ = 2131099831;
    public static int colorLowR = 2131099832;
    public static int colorLowS = 2131099833;
    public static int colorLowT = 2131099836;
    public static int colorLowU = 2131099840;
    public static int colorLowV = 2131099842;
    public static int colorLowW = 2131099893;
    public static int colorLowX = 2131099895;
    public static int colorLowY = 2131099897;
    public static int colorLowZ = 2131099898;

    /**
     * This block stops at colorLowTAlt with twenty fields, strictly ascending from 2131100539,
     * which is two above colorZ. As a result, no value repeats across the three blocks.
     */
    public static int colorLowAAlt = 2131100539;
    public static int colorLowBAlt = 2131100543;
    public static int colorLowCAlt = 2131100544;
    public static int colorLowDAlt = 2131100545;
    public static int colorLowEAlt = 2131100557;
    public static int colorLowFAlt = 2131100558;
    public static int colorLowGAlt = 2131100559;
    public static int colorLowHAlt = 2131100560;
    public static int colorLowIAlt = 2131100561;
    public static int colorLowJAlt = 2131100582;
    public static int colorLowKAlt = 2131100584;
    public static int colorLowLAlt = 2131100613;
    public static int colorLowMAlt = 2131100614;
    public static int colorLowNAlt = 2131100615;
    public static int colorLowOAlt = 2131100647;
    public static int colorLowPAlt = 2131100660;
    public static int colorLowQAlt = 2131100673;
    public static int colorLowRAlt = 2131100674;
    public static int colorLowSAlt = 2131100675;
    public static int colorLowTAlt = 2131100676;
}
