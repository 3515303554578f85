/*
 * Handles incoming push messages, skipping the ones marked as uninstall tracking. The title, body,
 * payload and payloadtype data entries are copied into an intent for the frmFcmMessage screen.
 * Payload type 3 is parsed as order info and goes either to settings during startup or into the
 * running order's state machine, and type 4 is parsed as a registration secret key and posted to
 * the app state holder. Both of these types return without showing the screen or reporting
 * receipt. Any other message is reported to the order price manager and then opens the message
 * screen.
 */
package lime.taxi.key.lib.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.order.AppState;
import app.order.LoadSettingsState;
import app.core.OrderStateMachine;
import app.session.TaxiSessionManager;

import java.io.IOException;

import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegistrationSecretKey;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class LimeFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * One mapper is created per service instance and reused to parse both payload types.
     */
    private ObjectMapper objectMapper;

    public LimeFirebaseMessagingService() {
        super();
        objectMapper = new ObjectMapper();
    }

    private void logTaskDone() {
        Log.d("LimeFirebaseMsgService", "Short lived task is done.");
    }

    /**
     * Changes and returns its first argument. The second one overwrites the creation time, address
     * list, form comment and form data. The form id is copied only when both sides have cost info.
     */
    private ParamRespOrderInfo mergeOrderInfo(ParamRespOrderInfo fromWebOrderInfo, ParamRespOrderInfo fromPushOrderInfo) {
        fromWebOrderInfo.setCreatetime(fromPushOrderInfo.getCreatetime());

        //Адреса:
        fromWebOrderInfo.setAddressList(fromPushOrderInfo.getAddressList());

        //Доп. возможности:
        fromWebOrderInfo.setFormComment(fromPushOrderInfo.getFormComment());
        fromWebOrderInfo.setFormData(fromPushOrderInfo.getFormData());
        if ((fromPushOrderInfo.getEstimCostInfo() != null) && (fromWebOrderInfo.getEstimCostInfo() != null)) fromWebOrderInfo.getEstimCostInfo().setFormId(fromPushOrderInfo.getEstimCostInfo().getFormId());

        return fromWebOrderInfo;
    }

    private void updateOrderData(ParamRespOrderInfo orderInfo) {
        Log.d("LimeFirebaseMsgService", "updateOrderData start");
        Log.d("LimeFirebaseMsgService", "updateOrderData orderInfo=" + orderInfo);

        TaxiSessionManager tsm = TaxiSessionManager.getInstance();

        AppState st = tsm.getAppStateHolder().getCurrentState();
        Log.d("LimeFirebaseMsgService", "updateOrderData st=" + st);


        //Если приложение только поднимается, то запускаем заказ и передаем в него данные:
        if   (st instanceof LoadSettingsState) {
            // While settings are still loading, the parsed info is stored in settings without
            // merging, and the order screen is opened for its reference id.
            tsm.getSettings().storeOrderInfo(orderInfo);
            tsm.openOrderScreen(orderInfo.getRefId(), false);
        } else {
            Log.d("LimeFirebaseMsgService", "updateOrderData try set new OI");

            //Сливаем две порции данных заказа клиента (из UserData и из PushData):
            OrderStateMachine orderService = tsm.getOrderService(orderInfo.getRefId());
            // When no state machine is registered for the reference id, the pushed info is
            // dropped.
            if (orderService != null) {
                // The pushed info is used as the base, and the state machine's current info
                // supplies the creation time, addresses, form fields and form id before the
                // tracked order is updated.
                orderInfo = mergeOrderInfo(orderInfo, orderService.getOrderInfo());
                orderService.updateTrackOrderInfo(orderInfo);
            }
        }
        Log.d("LimeFirebaseMsgService", "updateOrderData end");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //служебные сообщения af-uinstall-tracking не обрабатываем:
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) return;

        Log.d("LimeFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("LimeFirebaseMsgService", "Message data payload keys: " +  remoteMessage.getData().keySet());
            logTaskDone();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("LimeFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Intent intent = new Intent();
        intent.setClass(this, frmFcmMessage.class);
        // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and MULTIPLE_TASK
        // together with it opens a new task for each message.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        // Only the four listed keys are copied into the intent. The type 3 and 4 branches read the
        // payload from the extras copied so far in this loop.
        for (String key :  remoteMessage.getData().keySet()) {
            if (key.equals("title") || key.equals("body") || key.equals("payload") || key.equals("payloadtype") ) {
                intent.putExtra(key,  remoteMessage.getData().get(key));
                if     (key.equals("payloadtype") && (Integer.parseInt(remoteMessage.getData().get(key)) == 3)) {
                    ParamRespOrderInfo orderInfo = null;
                    try {
                        orderInfo = objectMapper.readValue(intent.getExtras().getString("payload"), ParamRespOrderInfo.class);
                    } catch (IOException e) {
                        // If parsing fails, orderInfo stays null, so no order is updated, but the
                        // method still returns below.
                        e.printStackTrace();
                    }

                    if (orderInfo != null) updateOrderData(orderInfo);
                    // Order updates return early, so no message screen is shown and no receipt is
                    // reported.
                    return;
                }
                else if (key.equals("payloadtype") && (Integer.parseInt(remoteMessage.getData().get(key)) == 4)) {
                    ParamRespRegistrationSecretKey secretKeyInfo = null;
                    try {
                        secretKeyInfo = objectMapper.readValue(intent.getExtras().getString("payload"), ParamRespRegistrationSecretKey.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (secretKeyInfo != null) {
                        // postValue hands the key to the holder's FCM secret value.
                        TaxiSessionManager.getInstance().getAppStateHolder().getFcmSecret().postValue(secretKeyInfo.getSecretKey());
                    }
                    return;
                }
            }
        }
        // Only messages that reach the message screen are reported as received.
        TaxiSessionManager.getInstance().getOrderPriceManager().reportFcmReceived();
        // The screen receives only the extras copied in the loop above.
        startActivity(intent);
    }
}
