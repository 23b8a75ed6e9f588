/*
 * A mob, identified only by one int index.
 */
package world;

public class Mob {

    public int index;
}
