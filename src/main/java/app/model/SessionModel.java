/*
 * Final QuotaBase subtype; its constructor hands null to super.
 */
package app.model;

public final class SessionModel extends QuotaBase {
    public SessionModel() {
        super(null);
    }
}
