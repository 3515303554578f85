/*
 * Adds a string-in, string-out request method to the client API interface.
 */
package app.net;

import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;

public interface ApiService extends ITaxiClientAPI {
    String request(String method, String args);
}
