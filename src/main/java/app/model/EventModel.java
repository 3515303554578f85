/*
 * Final NodeBase subtype whose constructor passes null to super.
 */
package app.model;

public final class EventModel extends NodeBase {
    public EventModel() {
        super(null);
    }
}
