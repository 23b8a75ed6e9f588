/*
 * A Vector of any objects, with no members of its own.
 */
package util;

import java.util.Vector;

public class MyVector extends Vector<Object> {
}
