/*
 * Interface whose single method starts a connection for an ItemList and returns a Task for the
 * outcome.
 */
package app.client;

import app.tasks.Task;

public interface ClientProvider {
    Task connect(ItemList items);
}
