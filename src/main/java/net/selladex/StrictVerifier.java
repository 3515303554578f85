/*
 * Hostname verifier that calls AbstractVerifier's check with strict matching on, so a wildcard
 * name covers only a single subdomain level.
 */
package net.selladex;

import org.apache.http.conn.ssl.AbstractVerifier;

import javax.net.ssl.SSLException;

public class StrictVerifier extends AbstractVerifier {

  public StrictVerifier() {
    super();
  }

  @Override
  public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
    verify(host, cns, subjectAlts, true);
  }

  @Override
  public final String toString() { return "STRICT"; }

}
