package app.model;

import java.util.List;

import lime.taxi.taxiclient.webAPIv2.ParamResponseErrorInfo;

/**
 * The server refused to create the order; errors says why.
 */
public final class OrderErrorsModel extends LedgerBase {
    private final List<ParamResponseErrorInfo> errors;

    public OrderErrorsModel(List<ParamResponseErrorInfo> errors) {
        super(null);
        this.errors = errors;
    }

    public List<ParamResponseErrorInfo> getErrors() {
        return errors;
    }
}
