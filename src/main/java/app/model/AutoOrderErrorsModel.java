package app.model;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.ParamResponseErrorInfo;

/**
 * The server refused to create the order for the chosen car; errors says why.
 */
public final class AutoOrderErrorsModel extends JournalBase {
    private final List<ParamResponseErrorInfo> errors;

    public AutoOrderErrorsModel(List<ParamResponseErrorInfo> errors) {
        super(null);
        this.errors = errors;
    }

    public List<ParamResponseErrorInfo> getErrors() {
        return errors;
    }
}
