/*
 * Static client identity values: type, build number, version name, server index.
 */
package main;

public class GameMidlet {

    public static byte clientType;
    public static int buildNumber = 1;
    public static String versionName = "1.0";
    public static byte serverIndex;
}
