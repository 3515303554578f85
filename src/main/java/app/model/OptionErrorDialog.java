package app.model;

/**
 * The change to the alternate option failed with this message.
 */
public final class OptionErrorDialog extends OptionResult {
    private final String message;

    public OptionErrorDialog(String message) {
        super(null);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
