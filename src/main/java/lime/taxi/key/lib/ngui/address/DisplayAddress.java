package lime.taxi.key.lib.ngui.address;

/**
 * How an address is shown: icon, resource (the name of a favourite, shown as the header), first and
 * second line, and value, the plain address text that is sent with an order.
 */
public class DisplayAddress implements IAddressListItemFvHist {

    private final Integer icon;
    private final String resource;
    private final String firstLine;
    private final String secondLine;
    private final String value;
    private final boolean favorited;
    private final boolean history;

    public DisplayAddress(Integer icon, String resource, String firstLine, String secondLine, String value) {
        this.icon = icon;
        this.resource = resource;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.value = value;
        this.favorited = false;
        this.history = false;
    }

    /**
     * The lines and icon of display, with the marks and the resource given here.
     */
    public DisplayAddress(DisplayAddress display, boolean favorited, boolean history, String resource) {
        this.icon = display.icon;
        this.resource = resource;
        this.firstLine = display.firstLine;
        this.secondLine = display.secondLine;
        this.value = display.value;
        this.favorited = favorited;
        this.history = history;
    }

    @Override
    public Integer getIcon() {
        return icon;
    }

    public String getResource() {
        return resource;
    }

    @Override
    public String getHeaderLine() {
        return resource;
    }

    @Override
    public String getFirstLine() {
        return firstLine;
    }

    @Override
    public String getSecondLine() {
        return secondLine;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isFavorited() {
        return favorited;
    }

    @Override
    public boolean isHistory() {
        return history;
    }

    /**
     * Shown in the list of favourites.
     */
    public boolean isVisible() {
        return favorited;
    }
}
