/*
 * Holds one static flag, enabled, shared through the class itself.
 */
package util;

public class Options {

    public static boolean enabled;
}
