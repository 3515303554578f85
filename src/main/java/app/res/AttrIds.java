package app.res;

/**
 * Each value uses the Android resource id layout 0xPPTTEEEE: package byte, type byte, then a
 * 16-bit entry index. Every field here carries type byte 0x01.
 */
public abstract class AttrIds {
	/**
	 * These fields are static but not final, so they are not compile-time constants. They cannot
	 * be switch case labels, and a write at runtime changes the value every reader sees.
	 */
	public static int attrCase=0x7f010029;
	public static int attrDo=0x7f010021;
	public static int attrFor=0x7f010023;
	public static int attrIf=0x7f010022;
	public static int attrNew=0x7f010024;
	public static int attrTry=0x7f010028;
}
