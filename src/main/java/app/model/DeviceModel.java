/*
 * Final EntityBase subtype; its constructor hands null to super.
 */
package app.model;

public final class DeviceModel extends EntityBase {
    public DeviceModel() {
        super(null);
    }
}
