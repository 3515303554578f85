package lime.taxi.key.lib.ngui.address;

/**
 * A record of the address history: the address, the user's description (the name of a
 * favourite) and whether it is a favourite.
 */
public class HistoryAddressRec {

    private final Address address;
    private final String description;
    private final boolean favorited;
    private final boolean history;

    public HistoryAddressRec(Address address) {
        this(address, null, false);
    }

    public HistoryAddressRec(Address address, String description, boolean favorited) {
        this(address, description, favorited, true);
    }

    public HistoryAddressRec(Address address, String description, boolean favorited, boolean history) {
        this.address = address;
        this.description = description;
        this.favorited = favorited;
        this.history = history;
    }

    public Address getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public boolean isFavorited() {
        return favorited;
    }

    /**
     * The address's display with this record's marks, and its description as the header.
     */
    public DisplayAddress getDisplay() {
        return new DisplayAddress(address.getDisplay(), favorited, history, description);
    }
}
