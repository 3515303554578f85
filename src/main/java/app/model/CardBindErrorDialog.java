package app.model;

/**
 * The card payment failed with the server's message.
 */
public final class CardBindErrorDialog extends QuotaBase {
    private final String error;

    public CardBindErrorDialog(String error) {
        super(null);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
