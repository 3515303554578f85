package app.model;

/**
 * The order now runs on the alternate option; message tells which.
 */
public final class OptionSuccessDialog extends OptionResult {
    private final String message;

    public OptionSuccessDialog(String message) {
        super(null);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
