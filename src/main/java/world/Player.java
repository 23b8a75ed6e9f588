/*
 * Players carry an id, a state and a bag; getMyPlayer returns one static instance.
 */
package world;

import core.Item;

public class Player {

    private static Player myPlayer = new Player();
    public Item[] bag = new Item[0];
    public byte state;
    public int id;

    public static Player getMyPlayer() {
        return myPlayer;
    }
}
