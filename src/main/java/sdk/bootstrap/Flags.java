/*
 * Holds a single public constant flag fixed to false.
 */
package sdk.bootstrap;

public final class Flags {
    public static final Boolean disabledFlag = Boolean.FALSE;
}
