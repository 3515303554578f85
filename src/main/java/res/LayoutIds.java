package res;

/**
 * Holds layout ids, each under the name of the resource it takes from R.
 */
public abstract class LayoutIds {
  public static int suggestAddressItem = R.layout.suggestAddressItem;
}
