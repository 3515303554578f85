/*
 * Final NodeBase subtype; its constructor hands null to super.
 */
package app.model;

public final class GroupModel extends NodeBase {
    public GroupModel() {
        super(null);
    }
}
