/*
 * Holds three integer resource ids as public static int fields set to literal values.
 */
package app.res;

public abstract class IntegerIds {
	public static int integerDo=0x7f060050;
	public static int integerFor=0x7f0600a7;
	public static int integerIf=0x7f060096;
}
