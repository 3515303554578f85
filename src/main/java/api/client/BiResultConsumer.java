/*
 * Declares a callback that accepts two objects and returns nothing.
 */
package api.client;

public interface BiResultConsumer {
    void accept(Object obj, Object obj2);
}
