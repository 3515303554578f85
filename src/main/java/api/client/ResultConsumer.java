/*
 * Declares a callback that accepts one object and returns nothing.
 */
package api.client;

public interface ResultConsumer {
    void accept(Object obj);
}
