/*
 * Final NoticeBase subtype; its constructor hands null to super.
 */
package app.model;

public final class OrderModel extends NoticeBase {
    public OrderModel() {
        super(null);
    }
}
