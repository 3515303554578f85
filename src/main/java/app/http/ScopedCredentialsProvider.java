/*
 * Stores Credentials per AuthScope in a ConcurrentHashMap and answers a lookup with the entry for
 * an equal scope or else the stored scope that matches best. setCredentials replaces any earlier
 * entry for an equal scope, and clear empties the store.
 */
package app.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;

import org.apache.http.util.Args;

public class ScopedCredentialsProvider implements CredentialsProvider {
    private final ConcurrentHashMap credentials;

    public ScopedCredentialsProvider() {
        super();
        this.credentials = new ConcurrentHashMap();
    }

    @Override
    public void setCredentials(final AuthScope authScope, final Credentials credentials) {
        Args.notNull(authScope, "Authentication scope");
        // ConcurrentHashMap rejects null values, so passing null credentials throws
        // NullPointerException instead of removing the entry.
        this.credentials.put(authScope, credentials);
    }

    // Exact scope first, otherwise the scope with the highest match factor.
    private static Credentials findCredentials(final Map map, final AuthScope authScope) {
        Credentials credentials = (Credentials) map.get(authScope);
        if (credentials == null) {
            int bestMatchFactor = -1;
            AuthScope bestMatch = null;
            for (final Object o : map.keySet()) {
                final AuthScope current = (AuthScope) o;
                final int factor = authScope.match(current);
                // Starting at -1 with a strict comparison skips keys scoring -1, and on equal
                // factors the key met first in iteration order wins.
                if (factor > bestMatchFactor) {
                    bestMatchFactor = factor;
                    bestMatch = current;
                }
            }
            // Null is returned when the map is empty or no key scored above -1.
            if (bestMatch != null) {
                credentials = (Credentials) map.get(bestMatch);
            }
        }
        return credentials;
    }

    @Override
    public Credentials getCredentials(final AuthScope authScope) {
        Args.notNull(authScope, "Authentication scope");
        return findCredentials(this.credentials, authScope);
    }

    public void clear() {
        this.credentials.clear();
    }

    @Override
    public String toString() {
        return this.credentials.toString();
    }
}
