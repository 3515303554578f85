/*
 * Final AccountBase subtype whose constructor passes null to super.
 */
package app.model;

public final class AccountModel extends AccountBase {
    public AccountModel() {
        super(null);
    }
}
