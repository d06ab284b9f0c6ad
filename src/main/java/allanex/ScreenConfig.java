/*
 * Holds the 240 by 400 design size and copies MariaTheCowGirl.appId once, when the class first
 * initializes.
 */
package allanex;

public final class ScreenConfig {

    public static int designWidth = 240;
    public static int designHeight = 400;
    public static final String appId;

    static {
        int[] keyIndexes = {0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
        appId = MariaTheCowGirl.appId;
    }

    
}
