/*
 * Holds attribute resource ids as public static int fields: six set to literal numbers, and twelve
 * animation ids copied from R.anim when the class is initialized. The class is abstract and
 * declares no instance members, so callers read the fields statically.
 */
package app.res;

public abstract class AttrIds {
	public static int attrCase=0x7f010029;
	public static int attrDo=0x7f010021;
	public static int attrFor=0x7f010023;
	public static int attrIf=0x7f010022;
	public static int attrNew=0x7f010024;
	public static int attrTry=0x7f010028;

  // Ids the code reads, by the name of the resource in R.
  public static int blink = R.anim.blink;
  public static int couponBarAnim = R.anim.couponBarAnim;
  public static int enter = R.anim.enter;
  public static int enterAnim = R.anim.enterAnim;
  public static int exit = R.anim.exit;
  public static int exitAnim = R.anim.exitAnim;
  public static int pop_enter = R.anim.pop_enter;
  public static int pop_exit = R.anim.pop_exit;
  public static int popEnter = R.anim.popEnter;
  public static int popEnterAnim = R.anim.popEnterAnim;
  public static int popExit = R.anim.popExit;
  public static int popExitAnim = R.anim.popExitAnim;
}
