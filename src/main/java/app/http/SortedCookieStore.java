/*
 * Keeps cookies in a TreeSet ordered by CookieIdentityComparator, so each identity holds at most
 * one cookie, and every method synchronizes on the store. Adding an expired cookie deletes its
 * match instead of storing it, and clearExpired prunes cookies expired at a given time.
 */
package app.http;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

public class SortedCookieStore implements CookieStore, Serializable {
    private final TreeSet cookies;

    public SortedCookieStore() {
        super();
        this.cookies = new TreeSet<Cookie>(new CookieIdentityComparator());
    }

    @Override
    public synchronized void addCookie(final Cookie cookie) {
        if (cookie != null) {
            // TreeSet.add leaves an equal element in place, so the old cookie is removed first to
            // let the new one replace it.
            this.cookies.remove(cookie);
            if (!cookie.isExpired(new Date())) {
                this.cookies.add(cookie);
            }
        }
    }

    @Override
    public synchronized List getCookies() {
        // Returns a copy in comparator order, so callers can iterate without holding the lock.
        return new ArrayList<Cookie>(this.cookies);
    }

    public synchronized boolean clearExpired(final Date date) {
        if (date == null) {
            return false;
        }
        boolean removed = false;
        final Iterator it = this.cookies.iterator();
        while (it.hasNext()) {
            if (((Cookie) it.next()).isExpired(date)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public synchronized void clear() {
        this.cookies.clear();
    }

    @Override
    public synchronized String toString() {
        return this.cookies.toString();
    }
}
