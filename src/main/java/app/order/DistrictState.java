/*
 * State that accepts district changes by passing them to the manager's selectDistrict, and reports
 * a first run to the price manager on entry.
 */
package app.order;

import java.util.List;

import app.geo.CrashLogger;

import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;

public class DistrictState extends AppState {
  private CrashLogger logger2 = CrashLogger.getInstance();

  public List districts = null;

  public DistrictState(ApplicationManager context) {
    super(context);
  }

  public void onStart() {
    activate();
  }

  @Override
  public void onDistrictChanged(ParamDistrictInfo districtInfo) {
    context.selectDistrict(districtInfo);
  }

  @Override
  public void onEnter() {
    // The logger is flushed on entry and again on exit.
    logger2.flush();
    super.onEnter();
    getSession2().getOrderPriceManager().reportFirstRun();
  }

  @Override
  public void onExit() {
    logger2.flush();
  }
}
