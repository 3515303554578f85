/*
 * Supplies the no-op ResultTransformer instance that TaskUtils shares.
 */
package app.client;

final class NoOpTransformer implements ResultTransformer {
}
