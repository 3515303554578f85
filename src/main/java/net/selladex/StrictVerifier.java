package net.selladex;

import javax.net.ssl.SSLException;

public class StrictVerifier extends BaseVerifier {

  public StrictVerifier() {
    super();
  }

  @Override
  public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
    // true selects strict matching in checkHost.
    checkHost(host, cns, subjectAlts, true);
  }

  @Override
  public final String toString() { return "STRICT"; }

}
