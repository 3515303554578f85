package app.order;

import app.session.TaxiSessionManager;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Callbacks for order info, errors, notices and confirmations, plus a getter for the session
 * manager.
 */
public interface ServerEvents {
  void onOrderInfo(ParamRespOrderInfo info);

  void onError(String msg);

  void onNotice(String msg);

  void onConfirm(String s, boolean b);

  TaxiSessionManager getApiClient();
}
