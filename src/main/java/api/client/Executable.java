/*
 * Declares a single action that takes no arguments and returns nothing.
 */
package api.client;

public interface Executable {
    void execute();
}
