/*
 * Minimal abstract operation; a subclass supplies the body that run executes, with no arguments or
 * result.
 */
package api.client;

public abstract class ClientOperation {
    public abstract void run();
}
