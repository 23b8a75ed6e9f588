/*
 * Holds one static byte, mode, shared through the class itself.
 */
package util;

public class Config {

    public static byte mode;
}
