package app.cookies;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.protocol.HttpContext;

/**
 * Factory for creating {@link CookieSpec} instances.
 */
public interface CookieSpecFactory {

    /**
     * Creates a cookie specification handler.
     *
     * @param context the HTTP context
     * @return {@link CookieSpec}
     */
    CookieSpec create(HttpContext context);

}
