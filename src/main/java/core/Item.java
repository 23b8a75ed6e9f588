/*
 * A bag item: the slot number sent for it, plus its template.
 */
package core;

public class Item {

    public int slot;
    public ItemTemplate template;
}
