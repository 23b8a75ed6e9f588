/*
 * Static screen state: input and graphics flags, a 240 by 320 size, and one current dialog that
 * showMessage replaces.
 */
package main;

public class GameCanvas {

    public static boolean touchScreen;
    public static boolean lowGraphics;
    public static int width = 240;
    public static int height = 320;
    public static Dialog currentDialog;

    public static void showMessage(String text) {
        currentDialog = new Dialog(text);
    }
}
