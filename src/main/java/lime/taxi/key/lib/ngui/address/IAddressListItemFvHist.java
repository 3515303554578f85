package lime.taxi.key.lib.ngui.address;

/**
 * A list row that can carry the favourite and the history marks.
 */
public interface IAddressListItemFvHist extends IAddressListItem {

    boolean isFavorited();

    boolean isHistory();
}
