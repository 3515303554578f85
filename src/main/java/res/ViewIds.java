package res;

/**
 * Holds view ids, each under the name of the resource it takes from R.
 */
public abstract class ViewIds {
  public static int menu_history_delete = R.id.menu_history_delete;
  public static int menu_history_edit = R.id.menu_history_edit;
  public static int menu_history_move = R.id.menu_history_move;
}
