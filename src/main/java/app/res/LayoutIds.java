package app.res;

/**
 * Layout ids with type byte 0x09. For example, layoutDo = 0x7f090002 is entry 2 and layoutNew =
 * 0x7f09001f is entry 31.
 */
public abstract class LayoutIds {
	public static int layoutDo=0x7f090002;
	public static int layoutFor=0x7f090009;
	public static int layoutIf=0x7f090003;
	public static int layoutNew=0x7f09001f;
}
