package location.api;

import common.ResultCallback;

/**
 * An empty callback, passed to TaskUtils.toTask by SettingsClient.
 */
public class SettingsResult extends ResultCallback {

  public SettingsResult() {
  }
}
