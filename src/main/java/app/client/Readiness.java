/*
 * Single-method interface that BaseClient declares, leaving isReady to its subclasses.
 */
package app.client;

public interface Readiness {
    boolean isReady();
}
