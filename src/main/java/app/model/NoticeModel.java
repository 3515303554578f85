/*
 * Final NoticeBase subtype whose constructor passes null to super.
 */
package app.model;

public final class NoticeModel extends NoticeBase {
    public NoticeModel() {
        super(null);
    }
}
