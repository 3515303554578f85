package net.selladex;

import javax.net.ssl.SSLException;

public class BrowserCompatibleVerifier extends BaseVerifier {

  public BrowserCompatibleVerifier() {
    super();
  }

  @Override
  public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
    // false selects non-strict matching; StrictVerifier differs only by passing true.
    checkHost(host, cns, subjectAlts, false);
  }

  @Override
  boolean isHostMatch(String name) { return super.isHostMatch(name); }
  @Override
  public final String toString() { return "BROWSER_COMPATIBLE"; }

}
