package app.model;

/**
 * The server refused the order change with this message.
 */
public final class ChangeOrderErrorDialog extends NodeBase {
    private final String message;

    public ChangeOrderErrorDialog(String message) {
        super(null);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
