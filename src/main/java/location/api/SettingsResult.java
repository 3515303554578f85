/*
 * Response wrapper with no added members, used as the result type of settings-check tasks.
 */
package location.api;

import com.google.android.gms.common.api.Response;

public class SettingsResult extends Response {

  public SettingsResult() {
  }
}
