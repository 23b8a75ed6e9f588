/*
 * An item's kind, held as two plain ints: id and type.
 */
package core;

public class ItemTemplate {

    public int id;
    public int type;
}
