package app.order;

/**
 * Callback for an auth outcome: an error message and a back flag.
 */
public interface ResultListener {
  public void onAuthResult(String errMsg, Boolean isBack);
  }
