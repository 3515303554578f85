/*
 * Caches an AuthScheme per HttpHost in a HashMap, and get, put and remove each normalize the host
 * first through withResolvedPort. A host without a port is rewritten with the port the
 * PortResolver gives for its scheme, so it shares an entry with the same host carrying that port.
 * The resolver is fixed at construction and is DefaultPortResolver.INSTANCE when null is passed.
 */
package app.http;

import java.util.HashMap;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScheme;

import app.auth.AuthSchemeCache;
import app.resolve.DefaultPortResolver;
import app.scheme.PortResolver;
import app.scheme.UnknownSchemeException;
import app.util.Checks;

public class HostAuthSchemeCache implements AuthSchemeCache {
    private final HashMap schemes;
    private final PortResolver portResolver;

    public HostAuthSchemeCache() {
        this(null);
    }
    public HostAuthSchemeCache(PortResolver portResolver) {
        super();
        this.schemes = new HashMap();
        this.portResolver = portResolver != null ? portResolver : DefaultPortResolver.INSTANCE;
    }

    @Override
    public AuthScheme get(final HttpHost host) {
        Checks.notNull(host, "HTTP host");
        return (AuthScheme) this.schemes.get(withResolvedPort(host));
    }

    @Override
    public void put(final HttpHost host, final AuthScheme authScheme) {
        Checks.notNull(host, "HTTP host");
        this.schemes.put(withResolvedPort(host), authScheme);
    }

    @Override
    public void remove(final HttpHost host) {
        Checks.notNull(host, "HTTP host");
        this.schemes.remove(withResolvedPort(host));
    }

    // Hosts without an explicit port are keyed by their scheme's default port.
    protected HttpHost withResolvedPort(final HttpHost host) {
        // Zero and negative ports count as missing; HttpHost uses -1 when no port is given.
        if (host.getPort() <= 0) {
            int port;
            try {
                port = this.portResolver.resolvePort(host);
            } catch (final UnknownSchemeException ex) {
                // With an unknown scheme the host is kept as given, so its entry stays apart from
                // one with an explicit port.
                return host;
            }
            return new HttpHost(host.getHostName(), port, host.getSchemeName());
        }
        return host;
    }

    @Override
    public String toString() {
        return this.schemes.toString();
    }
}
