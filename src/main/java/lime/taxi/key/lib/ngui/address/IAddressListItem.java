package lime.taxi.key.lib.ngui.address;

/**
 * A row of an address list: an optional icon, an optional header and two lines of text.
 */
public interface IAddressListItem {

    Integer getIcon();

    String getHeaderLine();

    String getFirstLine();

    String getSecondLine();
}
