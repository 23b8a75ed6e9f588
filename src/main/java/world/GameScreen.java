/*
 * getInstance creates one screen on first call and returns it after that; the screen has a
 * menuOpen flag that closeMenu clears. The party list and current tab are static, so they are
 * shared by all callers.
 */
package world;

import util.MyVector;

public class GameScreen {

    private static GameScreen instance;
    public static MyVector partyList = new MyVector();
    public static byte currentTab;
    public boolean menuOpen;

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public void closeMenu() {
        menuOpen = false;
    }
}
