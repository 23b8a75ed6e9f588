/*
 * Static client texts; tests expect notEnoughItems as the dialog text.
 */
package core;

public class Texts {

    public static byte languageId;
    public static String notEnoughItems = "Không đủ vật phẩm";
}
