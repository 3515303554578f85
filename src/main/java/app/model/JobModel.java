/*
 * Final ItemBase subtype whose constructor passes null to super.
 */
package app.model;

public final class JobModel extends ItemBase {
    public JobModel() {
        super(null);
    }
}
