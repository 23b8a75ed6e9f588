/*
 * Holds dialog text; close clears GameCanvas.currentDialog only while this dialog is current.
 */
package main;

public class Dialog {

    public String text;

    public Dialog(String text) {
        this.text = text;
    }

    public void close() {
        if (GameCanvas.currentDialog == this) {
            GameCanvas.currentDialog = null;
        }
    }
}
