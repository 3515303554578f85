/*
 * Hostname verifier that calls AbstractVerifier's check with strict matching off, so a wildcard
 * name such as *.foo.com also covers a.b.foo.com.
 */
package net.selladex;

import org.apache.http.conn.ssl.AbstractVerifier;

import javax.net.ssl.SSLException;

public class BrowserCompatibleVerifier extends AbstractVerifier {

  public BrowserCompatibleVerifier() {
    super();
  }

  @Override
  public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
    verify(host, cns, subjectAlts, false);
  }

  @Override
  public final String toString() { return "BROWSER_COMPATIBLE"; }

}
