/*
 * Final JournalBase subtype whose constructor passes null to super.
 */
package app.model;

public final class JournalModel extends JournalBase {
    public JournalModel() {
        super(null);
    }
}
