/*
 * Loads the saved address history in the background and exposes it through the public history
 * field to whoever receives the finished task.
 */
package app.registration;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;

public class AddressHistoryTask implements Runnable {
    public List<HistoryAddressRec> history = new ArrayList<>();

    @Override
    public void run() {
        history = AddressHistoryProvider.getInstance().loadHistory();
    }
}
