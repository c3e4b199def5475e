/*
 * Integer codes for piece types: six colours from 1 to 6, then coin 8 and magic 9.
 */
package pzy.ddb.DDBCore;

public class ItemType {
    public static final int BLUE = 1;
    public static final int GREEN = 2;
    public static final int ORANGE = 3;
    public static final int PURPLE = 4;
    public static final int RED = 5;
    public static final int YELLOW = 6;
    public static final int COIN = 8;
    public static final int MAGIC = 9;

    /**
     * True for the six colours only.
     */
    public static boolean isNormalItem(int type) {
        // A range test, so 0, 7, 8 and 9 give false; it relies on the colours running without a
        // gap from BLUE to YELLOW.
        return type >= BLUE && type <= YELLOW;
    }
}
