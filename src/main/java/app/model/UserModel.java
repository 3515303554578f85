/*
 * Final TagBase subtype; its constructor hands null to super.
 */
package app.model;

public final class UserModel extends TagBase {
    public UserModel() {
        super(null);
    }
}
