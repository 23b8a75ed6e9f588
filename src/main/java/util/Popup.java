package util;

public class Popup {

    /** The text of the popup on screen; null while none is shown. */
    public static String text;

    public static void show(String value) {
        text = value;
    }
}
