package net.selladex;

import org.apache.http.conn.ssl.AbstractVerifier;

/**
 * The ALLOW_ALL HostnameVerifier essentially turns hostname verification off. This implementation is a no-op, and
 * never throws the SSLException.
 */
public class AllowAllVerifier extends AbstractVerifier {

  public AllowAllVerifier() {
    super();
  }

  @Override
  public final void verify(String host, String[] cns, String[] subjectAlts) {
    // Allow everything - so never blowup.
  }

  @Override
  public final String toString() { return "ALLOW_ALL"; }

}
