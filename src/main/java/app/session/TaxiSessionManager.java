/*
 * Keeps one process-wide session for the taxi client and turns UI requests into calls on the web
 * API client. The session ties together settings, the analytics tracker, the card registrar and
 * the order state holder. initialize(Context) has to run before most other methods, because it
 * creates the settings, API client, tracker and registrar that they dereference. Many calls wrap
 * the API in fixed retry loops that sleep between tries, so they block and are run on the cached
 * thread pool or on fresh threads. Results that touch the UI go back through a main-looper
 * handler. Shared state includes running order services keyed by refid (guarded by lock), the best
 * recent location fed by a LocationListener, two synchronized image caches, and the FCM token flow
 * (sendClientInfo, then fetchFcmToken, then updateClientInfo, saving token and sender id only
 * after the server accepts them).
 */
package app.session;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import analytics.AnalyticsKeys;
import analytics.EventTracker;

import app.analytics.AnalyticsFactory;
import app.core.OrderSession;
import app.core.OrderStateMachine;
import app.geo.CrashLogger;
import app.geo.LruCache;
import app.geo.NotificationHelper;
import app.geo.OrderUtilsKt;
import app.geo.ReflectionUtils;
import app.net.ApiService;
import app.net.CardRegistrar;
import app.net.WebApiClient;
import app.order.ApplicationManager;
import app.order.ResultListener;
import app.res.RawIds;
import app.res.StringIds;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.springframework.web.client.ResourceAccessException;

import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.LimeAddress;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.ngui.utils.OrderChatManager;
import lime.taxi.key.lib.service.orderservice.BaseOrderService;
import lime.taxi.key.lib.service.orderservice.OrderService1;
import lime.taxi.key.lib.service.orderservice.OrderService2;
import lime.taxi.key.lib.service.orderservice.OrderService3;
import lime.taxi.key.lib.service.orderservice.OrderService4;
import lime.taxi.key.lib.service.orderservice.OrderService5;
import lime.taxi.key.lib.service.orderservice.OrderService6;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamCouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamDistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamPoint;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqAppFeatures;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqChangeOrderOptionToAlternate;
import lime.taxi.taxiclient.webAPIv2.ParamReqChatMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedbackMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqMapRouting;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqSendRegistrationFcmToken;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespMapRouting;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderChat;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamResponseErrorInfo;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

public class TaxiSessionManager {
   /**
    * Volatile, so the double-checked read in getInstance either sees null or a fully constructed
    * session, never a partly built one.
    */
   private static volatile TaxiSessionManager instance;
   private ApiService taxiApi;
   private Context context;
   /**
    * Taken at field initialisation, so it already exists when the constructor body flushes it.
    */
   private CrashLogger logger = CrashLogger.getInstance();
   private ApplicationManager appStateHolder;
   private Settings settings;
   private int autoApplyCount;
   private EventTracker costManager;
   private Location lastLocation;
   /**
    * System.nanoTime value taken when lastLocation was last replaced; getLastLocation measures age
    * from this monotonic stamp, not from the fix's own time.
    */
   private long lastLocationNanos = 0;
   /**
    * Order services keyed by order refid; every read and write goes through the lock monitor
    * below.
    */
   private Map<String, BaseOrderService> orderServices = new HashMap<>();
   private Object lock = new Object();
   /**
    * Full-size vehicle images (pictureType 1) keyed by auto id, filled by loadAutoImage; the
    * synchronized wrapper gives concurrent callers one monitor for each map call.
    */
   private Map<Integer, byte[]> autoPictures = Collections.synchronizedMap(new LruCache(50));
   /**
    * Images for any pictureType other than 1, keyed by auto id, filled by loadAutoImage.
    */
   private Map<Integer, byte[]> autoThumbnails = Collections.synchronizedMap(new LruCache(10));
   /**
    * Runs checkOrderAsync, rateAutoAsync, confirmAutoArrivedAsync and taxiStartWaitAsync tasks; a
    * cached pool adds threads as needed, so blocking retry loops do not queue behind each other.
    */
   private Executor executor = Executors.newCachedThreadPool();
   public boolean isActive = true;
   /**
    * Created in initialize and used only by registerCardSBRF.
    */
   private CardRegistrar sbrfGateway;
   /**
    * Registered with the app state holder in initialize; each auth result from it opens the order
    * screen for that refid.
    */
   private ResultListener orderListener = new ResultListener() {
      @Override
      public void onAuthResult(String refid, Boolean forced) {
         openOrderScreen(refid, forced);
      }
   };

   /**
    * Only onLocationChanged acts; it passes the fix through the isBetterLocation filter. Whoever
    * registers this listener gets it from getLocationListener.
    */
   private LocationListener locationListener = new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
         updateLastLocation(location);
      }

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras) {
      }

      @Override
      public void onProviderEnabled(String provider) {
      }

      @Override
      public void onProviderDisabled(String provider) {
      }
   };

   /**
    * Private so that getInstance is the only way to create one; ApplicationManager receives a
    * reference to this session while the session is still being constructed.
    */
   private TaxiSessionManager() {
      appStateHolder = new ApplicationManager(this);
      logger.flush();
   }

   public void openOrderScreen(String refid, boolean forced) {
      // Started from the application context rather than an activity, so FLAG_ACTIVITY_NEW_TASK is
      // required; CLEAR_TOP with SINGLE_TOP reuses an existing frmRedirect and drops activities
      // above it.
      Intent intent = new Intent(ClientApplication.getInstance(), frmRedirect.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
              Intent.FLAG_ACTIVITY_SINGLE_TOP |
              Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("param_forced", forced);
      intent.putExtra("param_orderRefId", refid);
      ClientApplication.getInstance().startActivity(intent);
   }

   /**
    * Stops every registered service while holding lock but leaves their entries in the map;
    * removeOrderService is what removes entries.
    */
   private void stopAllOrderServices() {
      logger.flush();
      synchronized (lock) {
         Set<String> keys = orderServices.keySet();
         for (String key : keys) {
            BaseOrderService service = orderServices.get(key);
            if (service != null) service.stopOrderService();
         }
      }
   }

   /**
    * Bound to the main looper, so anything passed to postToMain runs on the UI thread regardless
    * of the caller's thread.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * Shared failure count that isNetworkUnavailable reads; it is changed by checkOrder,
    * setConnErrorsCounter and incrementConnErrors.
    */
   private int connErrorsCounter = 0;

   /**
    * Decides whether a new fix replaces the current best. Example: a fix 3 minutes newer always
    * wins; a fix 30 s newer with accuracy 50 m against 20 m (delta 30) wins only if both come from
    * the same provider.
    */
   private boolean isBetterLocation(Location location, Location currentBestLocation) {
      if (currentBestLocation == null) {
         return true;
      }
      // Delta uses the fixes' own time stamps in milliseconds; beyond plus or minus 2 minutes
      // (120000 ms) time alone decides and accuracy is ignored.
      long timeDelta = location.getTime() - currentBestLocation.getTime();
      boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
      boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000;
      boolean isNewer = timeDelta > 0;
      if (isSignificantlyNewer) {
         return true;
      } else if (isSignificantlyOlder) {
         return false;
      }
      // Accuracy is a radius in metres, so larger is worse; the int cast truncates, so 10.6
      // against 10.0 gives 0 and counts as neither more nor less accurate.
      int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
      boolean isLessAccurate = accuracyDelta > 0;
      boolean isMoreAccurate = accuracyDelta < 0;
      boolean isSignificantlyLessAccurate = accuracyDelta > 200;

      boolean isFromSameProvider = stringsEqual(location.getProvider(),
              currentBestLocation.getProvider());
      // Checked in this order: more accurate wins even if up to 2 minutes older; newer and not
      // worse wins; newer and worse by at most 200 m wins only from the same provider; everything
      // else keeps the current fix.
      if (isMoreAccurate) {
         return true;
      } else if (isNewer && !isLessAccurate) {
         return true;
      } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
         return true;
      }
      return false;
   }

   /**
    * Null fixes are ignored. An accepted fix also restarts the age clock that getLastLocation
    * uses.
    */
   private void updateLastLocation(Location newloc) {
      logger.logInfo("try updateLastLocation newloc=" + newloc);
      if (newloc != null) {
         if (isBetterLocation(newloc, lastLocation)) {
            logger.logInfo("setLastLocation loc=" + newloc);
            lastLocationNanos = System.nanoTime();
            lastLocation = newloc;
         }
      }
   }

   /**
    * With lastLocation null, isBetterLocation returns true, so the next non-null fix is accepted
    * whatever its accuracy.
    */
   private void resetLastLocation() {
      lastLocation = null;
   }

   /**
    * Scans the ActivityManager's running-service list and matches on the fully qualified class
    * name.
    */
   private boolean isServiceRunning(Class<?> serviceClass) {
      ActivityManager manager = (ActivityManager) ClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
         if (serviceClass.getName().equals(service.service.getClassName())) {
            return true;
         }
      }
      return false;
   }

   private boolean stringsEqual(String s1, String s2) {
      if (s1 == null) {
         return s2 == null;
      }
      return s1.equals(s2);
   }

   /**
    * Posted to the main thread by applyAutoDiscount; does nothing when the order state has no
    * coupon selector.
    */
   private void selectCoupon(final ParamCouponInfo coupon) {
      if (getOrderState().getCouponSelector() != null)
         getOrderState().getCouponSelector().setValue(coupon);
   }

   /**
    * Отправляет в главный поток сообщение
    * @param runnable
    */
   public void postToMain(Runnable runnable) {
      mainHandler.post(runnable);
   }

   public Settings getSettings() {
      return settings;
   }

   public void setAutoApplyCount(int autoApplyCount) {
      this.autoApplyCount = autoApplyCount;
   }

   public int getAutoApplyCount() {
      return autoApplyCount;
   }

   /**
    * Executor task body for confirmAutoArrivedAsync.
    */
   private void runConfirmAutoArrived(final String refid) {
      confirmAutoArrived(refid);
   }

   /**
    * Executor task body for taxiStartWaitAsync.
    */
   private void runTaxiStartWait(final String refid) {
      confirmTaxiStartWait(refid);
   }

   /**
    * Reports the rating to analytics before the single API call. There is no try here, so an
    * exception from rateAuto ends the executor task and reaches the thread's uncaught handler.
    */
   private void rateAutoRequest(final int rateAuto, final String refid, final List topicList) {
      logger.flush();
      logger.log(true, "start rateauto");
      getOrderPriceManager().reportOrderRate(rateAuto);
      ParamReqRateAuto param = new ParamReqRateAuto();
      param.setAuthrec(getSettings().getAuthRec());
      param.setRefid(refid);
      param.setRating(rateAuto);
      param.setTopics(topicList);
      ParamRespSucces res = getApi().rateAuto(param);
      logger.log(true, "end rateauto res=" + res);
   }

   /**
    * Runs on the thread started by updateClientInfo. Token and sender id are saved only when the
    * server reports success and the token is non-null, so the next sendClientInfo compares against
    * the last sender id that the server accepted.
    */
   private void sendClientInfo(final ParamReqUpdateClientInfo param, final String token, final String senderId) {
      try {
         ParamRespSucces res = taxiApi.updateClientInfo(param);
         if (res != null && res.isSuccess()) {
            if (token != null) {
               settings.saveLastFcmSenderId(senderId);
               settings.saveFcmToken(token);
            }
         }
      } catch (Exception e1) {
         logger.logUncaught("updateClientInfo error ", e1);
      }
   }

   /**
    * Called on completion of deleteToken whether the delete succeeded or failed, and then fetches
    * a fresh token either way.
    */
   private void sendClientInfoAfterRemove(final FirebaseMessaging client, final String senderId, Task<Void> t) {
      //ok we removed token, now write a new one
      fetchFcmToken(client, senderId);
   }

   private void updateClientInfoToken(String senderId, String token) {
      updateClientInfo(senderId, token);
   }

   /**
    * Falls back to the last saved token (which may be null), so client info is still sent when FCM
    * cannot supply a token.
    */
   private void onFcmTokenError(String senderId, Exception e1) {
      logger.logUncaught("getFcmTokenTask error ", e1);
      updateClientInfo(senderId, settings.getFcmToken());
   }

   /**
    * A null token ends this call. Otherwise the request is sent on a new thread, and a successful
    * response sets tokenSent, which ends sendRegistrationFcmTokenLoop.
    */
   private void sendRegistrationFcmToken(ParamDistrictInfo districtInfo, String token) {
      if (token == null)
         return;
      try {
         final ParamReqSendRegistrationFcmToken param = new ParamReqSendRegistrationFcmToken();
         param.setToken(token);
         param.setConfigid(districtInfo.getIdx());
         new Thread(() -> sendRegistrationTokenSync(param)).start();
      } catch (Exception e1) {
         logger.logUncaught("sendRegistrationFcmToken error ", e1);
      }
   }

   /**
    * Written by the sender thread and read by the loop thread, hence volatile; it is only ever set
    * to true, so once a token has been sent later loops exit on their first check.
    */
   private volatile boolean tokenSent = false;

   private void sendRegistrationTokenSync(ParamReqSendRegistrationFcmToken param) {
      ParamRespSucces res = taxiApi.sendRegistrationFcmToken(param);
      if (res != null && res.isSuccess()) {
         logger.logInfo("sendRegistrationFcmToken token sent");
         tokenSent = true;
      }
   }

   /**
    * Makes up to 10 passes about one second apart until tokenSent. Each pass reloads the district
    * config, which itself can take several seconds of retries. If the config does not ask for
    * registration, the loop stops. Otherwise a token request is started. Because the token arrives
    * asynchronously and is sent on yet another thread, several sends can be in flight before
    * tokenSent turns true.
    */
   private void sendRegistrationFcmTokenLoop(ParamDistrictInfo districtInfo) {
      // getFcmClient needs a loaded current config for its sender id; the client is fetched once
      // before the loop.
      FirebaseMessaging client = getFcmClient().get(FirebaseMessaging.class);
      logger.logInfo("start sendRegistrationFcmToken");

      try {
         int tcounter = 0;
         while (tcounter < 10 && !tokenSent) {
            if (loadConfigForDistrict(districtInfo)) {
               if (settings.getCurrentConfig().isNeedRequestRegisterationFCMSecretKey()) {
                  sendFcmTokenViaFirebase(client, districtInfo);
               } else
                  break;
            }
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            tcounter++;
         }
      } catch (Exception e1) {
         logger.logUncaught("sendRegistrationFcmToken error ", e1);
      }
   }

   /**
    * Only success is handled; if getToken fails, tokenSent stays false and the next pass of the
    * loop asks again.
    */
   private void sendFcmTokenViaFirebase(FirebaseMessaging client, ParamDistrictInfo districtInfo) {
      client.getToken()
              .addOnSuccessListener(token -> sendRegistrationFcmToken(districtInfo, token));
   }

   /**
    * Executor task for checkOrderAsync: after config loads with the saved auth record, it re-reads
    * card binds and tells the composing-order data to notify its listeners.
    */
   private void refreshCardBinds() {
      if (loadAuthAndConfig()) {
         readCardBindList();
         getAppStateHolder().getComposingOrderData().notifyComposingOrderDataChanged();
      }
   }

   /**
    * Tries up to 3 times, one second apart. On success it saves the config and then applies the
    * automatic discount. If saving or the discount throws, that counts as a failed attempt and the
    * request is repeated. A protocol-version error stops at once, asks the app state holder to
    * recheck the API and returns false.
    */
   private boolean loadConfig(final ParamReqAuthRec param) {
      boolean result = false;
      int counter = 0;
      while (counter < 3 && !result) {
         logger.logInfo("attempt " + counter);
         try {
            ParamRespConfig res = getApi().getConfig(param);
            logger.logInfo("attempt res = " + res);
            settings.setAndSaveCurrentConfig(res);
            applyAutoDiscount();
            result = true;
         } catch (WrongAPIProtocolVersionException ex) {
            logger.logError("Error checking version", ex);
            appStateHolder.retryApiCheck();
            break;
         } catch (Exception exception) {
            logger.logError("Error requesting config", exception);
            counter++;
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
         }
      }
      return result;
   }

   /**
    * Splits the server error list. Each code "03" entry carries an address idx in its message;
    * matching LimeAddress entries are removed from address history and from the model (getNthIdent
    * is given a 1-based position). All other entries are kept as the new error list. A message
    * that is not a number is logged and skipped.
    */
   private void removeInvalidAddresses(ParamRespCheckOrder checkres, ComposingOrderData dataModel) {
      List<ParamResponseErrorInfo> result = new ArrayList<>();
      for (ParamResponseErrorInfo info : checkres.getResponseErrorInfoList()) {
         if (info.getCode().equals("03")) {
            //код ошибки - неперодставляемый адрес
            try {
               for (Address address : dataModel.getAddressList()) {
                  if (address instanceof LimeAddress) {
                     if (Integer.parseInt(info.getMessage()) == ((LimeAddress) address).getAddressInfo().getIdx()) {
                        AddressHistoryProvider.getInstance().removeHistory(new HistoryAddressRec(address));
                        dataModel.deleteAddress(dataModel.getNthIdent(dataModel.getAddressList().indexOf(address) + 1));
                     }
                  }
               }
            } catch (Exception ex) {
               logger.logUncaught("error delete invalid address", ex);
            }
         } else
            result.add(info);
      }
      // The model always leaves with at least two address slots; if only one remains after
      // removals, one empty address is added.
      while (dataModel.getAddressList().size() < 2) {
         dataModel.addAddress();
      }
      checkres.setResponseErrorInfoList(result);
   }

   /**
    * Up to 3 create attempts one second apart; returns null when all fail or on a protocol-version
    * error, which also triggers retryApiCheck.
    */
   private ParamRespCreateOrder sendCreateOrder(ComposingOrderData dataModel) {
      ParamRespCreateOrder res = null;
      logger.flush();
      logger.logInfo("start createOrder");
      ParamReqOrder param = dataModel.getParamReqOrder(true);
      param.setAuthrec(getSettings().getAuthRec());
      logger.logInfo("param=" + param);
      int tryCount = 0;
      boolean ok = false;
      while (tryCount < 3 && !ok) {
         logger.logInfo("attempt " + tryCount);
         try {
            res = getApi().createOrder(param);
            logger.logInfo("attempt res = " + res);
            ok = true;
         } catch (WrongAPIProtocolVersionException ex) {
            logger.logError("Error sending create order request!", ex);
            appStateHolder.retryApiCheck();
            break;
         } catch (Exception e) {
            logger.logError("Error sending create order request!", e);
            tryCount++;
            try {
               Thread.sleep(1000);
            } catch (InterruptedException ie) {
            }
         }
      }
      return res;
   }

   /**
    * Returns order info from server or null if the request failed;
    * the failure is logged
    * @param refid
    * @return ParamRespOrderInfo
    */
   private ParamRespOrderInfo getOrderInfoSafe(String refid) {
      ParamRespOrderInfo orderInfoResponse = null;
      try {
         // getCurrentOrderInfo2 already maps a state-0 response to null, so callers see null both
         // for a failed request and for that state.
         orderInfoResponse = getCurrentOrderInfo2(refid);
      } catch (Exception exception) {
         logger.logWithException(false, "Error requesting order info!", exception);
      }
      return orderInfoResponse;
   }

   /**
    * Seeding res with success=false makes the loop call the server at least once. It retries while
    * the response is null or unsuccessful, up to 3 calls, sleeping only after a failure;
    * exceptions from the API are not caught here.
    */
   private void confirmAutoArrived(final String refid) {
      logger.log(true, "start ActionAutoAarrivedConfirm");
      ParamReqOrderAction param = new ParamReqOrderAction();
      param.setAuthrec(getSettings().getAuthRec());
      param.setRefid(refid);
      logger.log(true, "param=" + param);
      int counter = 0;
      ParamRespSucces res = new ParamRespSucces();
      res.setSuccess(false);
      while (counter < 3 && (res == null || !res.isSuccess())) {
         res = getApi().doConfirmAutoArrived(param);
         logger.log(true, "iter " + counter + ", res=" + res);
         if (res == null || !res.isSuccess()) {
            counter++;
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
         }
      }
      logger.log(true, "end ActionAutoAarrivedConfirm");
   }

   /**
    * Returns the Firebase app used for FCM messaging,
    * configured with the sender id of the current config
    * @return FCM client
    */
   private FirebaseApp getFcmClient() {
      synchronized (this) {
         // Created once under this object's monitor and then reused, so the sender id from the
         // config at first call stays fixed for this client. The current config must already be
         // loaded. It is initialised as a separately named app, which leaves the default Firebase
         // app untouched.
         if (fcmClient == null) {
            FirebaseOptions fcmOptions = new FirebaseOptions.Builder()
                    .setApplicationId(context.getString(StringIds.google_app_id))
                    .setGcmSenderId(getSettings().getCurrentConfig().getFCMSenderId())
                    .setApiKey(context.getString(StringIds.google_api_key))
                    .setProjectId(context.getString(StringIds.project_id))
                    .build();

            // Initialize with secondary app.
            fcmClient = FirebaseApp.initializeApp(ClientApplication.getInstance(), fcmOptions, "lime.taxi.key.izh43");
         }
         return this.fcmClient;
      }
   }

   /**
    * Returns null for a null buffer and for bytes that BitmapFactory cannot decode; exceptions are
    * swallowed.
    */
   public static Bitmap decodeBitmap(byte[] buffer) {
      Bitmap result = null;
      try {
         if (buffer != null)
            result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
      } catch (Exception e) {
      }
      return result;
   }

   public static TaxiSessionManager getInstance() {
      // The local copy means the common, already-created path reads the volatile field only once;
      // the second check inside the lock stops two threads from both constructing.
      TaxiSessionManager result = instance;
      if (result == null) {
         synchronized (TaxiSessionManager.class) {
            result = instance;
            if (result == null) {
               instance = result = new TaxiSessionManager();
            }
         }
      }
      return result;
   }

   /**
    * Sends one doConfirm and returns true only for a non-null successful response; exceptions are
    * logged and give false. createOrderWithAuto wraps this in its own retry loop.
    */
   private boolean approveOrder(String refid) {
      boolean result = false;
      logger.log(true, "start approveOrder");
      try {
         ParamReqOrderAction doConfirmParam = new ParamReqOrderAction();
         doConfirmParam.setAuthrec(getSettings().getAuthRec());
         doConfirmParam.setRefid(refid);
         ParamRespSucces res = taxiApi.doConfirm(doConfirmParam);
         logger.log(true, "res=" + res);
         if (res != null && res.isSuccess()) {
            result = res.isSuccess();
         }
      } catch (Exception ex) {
         logger.logWithException(false, "exception approveOrder ", ex);
      }
      logger.log(true, "end approveOrder");
      return result;
   }

   /**
    * Same pattern as confirmAutoArrived: at least one call, up to 3 calls while the response is
    * null or unsuccessful, one second apart after failures, with exceptions left to the caller.
    */
   private void confirmTaxiStartWait(final String refid) {
      logger.log(true, "start ActionTaxStartWaitConfirm");
      ParamReqOrderAction param = new ParamReqOrderAction();
      param.setAuthrec(getSettings().getAuthRec());
      param.setRefid(refid);
      logger.log(true, "param=" + param);
      int counter = 0;
      ParamRespSucces res = new ParamRespSucces();
      res.setSuccess(false);
      while (counter < 3 && (res == null || !res.isSuccess())) {
         res = getApi().doConfirmTaxStartWait(param);
         logger.log(true, "iter " + counter + ", res=" + res);
         if (res == null || !res.isSuccess()) {
            counter++;
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
         }
      }
      logger.log(true, "end ActionTaxStartWaitConfirm");
   }

   /**
    * Sending device datas to the server
    * @param senderId FCM SenderId
    * @param token FCM token
    */
   private void updateClientInfo(String senderId, String token) {
      // The token is registered with the analytics tracker before the server is told. The chat
      // feature flag is always set. The request runs on a new thread, so this method returns at
      // once.
      if (token != null) costManager.registerPushToken(token);
      ParamReqUpdateClientInfo param = new ParamReqUpdateClientInfo();
      param.setAuthrec(getSettings().getAuthRec());
      param.setTokenpush(token);
      ParamReqAppFeatures params = new ParamReqAppFeatures();
      params.setChat(true);
      param.setAppFeatures(params);
      new Thread(() -> sendClientInfo(param, token, senderId)).start();
   }

   /**
    * Created lazily by getFcmClient and guarded by this object's monitor there.
    */
   private FirebaseApp fcmClient;

   /**
    * Evaluates distance between two points on surface using the spherical law of cosines
    * @param lat1
    * @param lng1
    * @param lat2
    * @param lng2
    * @return distance in kilometers or -1 for invalid cases
    */
   public static double distanceKm(
           double lat1, double lng1, double lat2, double lng2) {

      // Identical points return 0 directly; computing them would feed acos a value that rounding
      // can push just above 1, giving NaN and then -1.
      if ((lat1 != lat2) || (lng1 != lng2)) {
         // The factor is pi/180, converting degrees to radians.
         double radLat1 = lat1 * 0.017453292519943295;
         double radLat2 = lat2 * 0.017453292519943295;
         double radLon1 = lng1 * 0.017453292519943295;
         double radLon2 = lng2 * 0.017453292519943295;
         double dist = Math.acos(Math.sin(radLat1) * Math.sin(radLat2) +
                 Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1));
         // degrees to nautical miles
         dist = dist / 0.017453292519943295 * 60.0;
         // One degree of arc is 60 nautical miles of 1852 m each. Example: (0,0) to (0,1) gives 1
         // degree, then 60 nm, then 111.12 km. A NaN from acos becomes the -1 marker.
         dist = Double.isNaN(dist) ? -1 : dist * 1852.0 / 1000.0;
         return dist;
      } else {
         return 0;
      }
   }

   /**
    * Fetching FCM token and updating client info
    * @param client
    * @param senderId
    */
   private void fetchFcmToken(FirebaseMessaging client, final String senderId) {
      // On success the new token goes to updateClientInfo; on failure onFcmTokenError resends
      // client info with the previously saved token.
      client
              .getToken()
              .addOnSuccessListener(token -> updateClientInfoToken(senderId, token))
              .addOnFailureListener(e1 -> onFcmTokenError(senderId, e1));
   }

   private ITaxiClientAPI getApi() {
      return taxiApi;
   }

   /**
    * Updates the last location if the passed one is fresh enough
    * @param loc
    */
   public void updateLastKnownLocation(Location loc) {
      logger.logInfo("try updateLastKnownLocation newloc=" + loc);
      if (loc != null) {
         // When both elapsed-realtime methods are found, the fix's age is measured on the
         // boot-time clock, which does not move when the wall clock is changed; otherwise
         // wall-clock time is compared with the fix's getTime.
         Method getElapsedRealtimeNanos = ReflectionUtils.getMethod(loc, "getElapsedRealtimeNanos");
         Method elapsedRealtimeNanos = ReflectionUtils.findUniqueMethod(SystemClock.class, "elapsedRealtimeNanos");
         boolean goodLocation = true;
         if (getElapsedRealtimeNanos == null || elapsedRealtimeNanos == null) {
            logger.logInfo("try updateLastKnownLoaction Math.abs(System.currentTimeMillis() - loc.getTime())=" + Math.abs(System.currentTimeMillis() - loc.getTime()));
            // Five minutes is 300000 ms here and 300000000000 ns below; a fix 4 minutes old passes
            // and one 6 minutes old is dropped. A passing fix still has to beat the current one in
            // isBetterLocation.
            if (Math.abs(System.currentTimeMillis() - loc.getTime()) >= 5 * 60 * 1000)
               goodLocation = false;
         } else {
            long sysNanos = (Long) ReflectionUtils.invokeOrDefault(null, elapsedRealtimeNanos, 0);
            logger.logInfo("try updateLastKnownLoaction sysNanos=" + sysNanos);
            long locNanos = (Long) ReflectionUtils.invokeOrDefault(loc, getElapsedRealtimeNanos, 0);
            logger.logInfo("try updateLastKnownLoaction locNanos=" + locNanos);
            logger.logInfo("try updateLastKnownLoaction Math.abs(locNanos-sysNanos)=" + Math.abs(locNanos - sysNanos));
            if (Math.abs(locNanos - sysNanos) >= 5 * 60 * 1000000000L)
               goodLocation = false;
         }
         logger.logInfo("try updateLastKnownLoaction isGoodLocation=" + goodLocation);
         if (goodLocation) updateLastLocation(loc);
      }
   }

   /**
    * Returns null on any failure, including a null response whose getAdrlist call throws.
    */
   public List getSuggestAddresses(ParamReqSuggestAdr param) {
      try {
         return taxiApi.getSuggestAdr(param).getAdrlist();
      } catch (Exception e1) {
         logger.logUncaught("getSuggestAdr error ", e1);
      }
      return null;
   }

   public void setConnErrorsCounter(int connErrorsCounter) {
      this.connErrorsCounter = connErrorsCounter;
   }

   /**
    * Same contract as getSuggestAddresses: null on any failure, logged.
    */
   public List getSuggestAddressDetails(ParamReqSuggestAdrDetail param) {
      try {
         return taxiApi.getSuggestAdrDetail(param).getAdrlist();
      } catch (Exception e1) {
         logger.logUncaught("getSuggestAdrDetail error ", e1);
      }
      return null;
   }

   /**
    * getJSON text, which matches passed Request
    * @param command
    * @param reqstr
    * @return JSON text
    */
   public String sendRawRequest(String command, String reqstr) {
      // Not wrapped in a try; any exception from the API client reaches the caller.
      return taxiApi.request(command, reqstr);
   }

   public void checkOrderAsync() {
      // Runs refreshCardBinds (config reload, card bind list, data-changed notice) on the
      // executor; no check-order request is made here.
      getExecutor().execute(this::refreshCardBinds);
   }

   /**
    * No error handling; exceptions and a null response pass straight to the caller. startTimeStamp
    * is passed through as given, including null.
    */
   public ParamRespTrackData getTrackData2(String refid, Long startTimeStamp) {
      ParamReqTrackData param = new ParamReqTrackData();
      param.setAuthrec(getSettings().getAuthRec());
      param.setRefId(refid);
      param.setStarttimestamp(startTimeStamp);
      return getApi().getTrackData(param);
   }

   /**
    * Puts service to internal storage
    * @param serviceInstance
    * @param refid
    */
   public void putOrderService(BaseOrderService serviceInstance, String refid) {
      // A second put for the same refid replaces the entry; the earlier service is not stopped
      // here.
      synchronized (lock) {
         orderServices.put(refid, serviceInstance);
      }
   }

   public String getOrderStateDescription(int state) {
      // States 6 and 7 are checked before the executable-states list, so their own texts win even
      // if that list contains them; any other state gives an empty string.
      if (state == 6)
         return context.getString(StringIds.order_state_6_message);
      if (state == 7)
         return context.getString(StringIds.order_state_7_message);
      if (ParamRespOrderInfo.executableStatesList.contains(state))
         return context.getString(StringIds.order_executing_message);
      return "";
   }

   /**
    * start and activate single order service for
    * currentOrder if no service alive
    */
   public void requestOrderInfoSpecial(String refid) {
      logger.flush();
      BaseOrderService service;
      synchronized (lock) {
         service = orderServices.get(refid);
      }
      Class serviceClass = null;
      // Six service classes act as slots. The first one not already running is started for this
      // refid; if all six are running, nothing is started. An order that already has a registered
      // service only gets its notification refreshed.
      if (service == null) {
         if (!isServiceRunning(OrderService1.class))
            serviceClass = OrderService1.class;
         else
         if (!isServiceRunning(OrderService2.class))
            serviceClass = OrderService2.class;
         else
         if (!isServiceRunning(OrderService3.class))
            serviceClass = OrderService3.class;
         else
         if (!isServiceRunning(OrderService4.class))
            serviceClass = OrderService4.class;
         else
         if (!isServiceRunning(OrderService5.class))
            serviceClass = OrderService5.class;
         else
         if (!isServiceRunning(OrderService6.class))
            serviceClass = OrderService6.class;
         if (serviceClass != null) {
            Intent intent = new Intent(ClientApplication.getInstance(), serviceClass);
            intent.putExtra("param_order_ref_id", refid);
            // Started as a foreground service, so Android requires the service to call
            // startForeground shortly after it starts.
            ContextCompat.startForegroundService(context, intent);
         }
      } else
         service.updateNotification(refid, false);
   }

   /**
    * Called after every config load. It picks a coupon only when payment is not by contract, the
    * model wants automatic discounts, there is a cost estimate with bonus payment enabled, no
    * coupon is chosen yet and the config enables automatic choice with a non-empty coupon list.
    */
   public void applyAutoDiscount() {
      ComposingOrderData orderModel = getOrderState().getOrderData();
      if (!(orderModel.getPaymentType() instanceof PaymentTypeContract) && orderModel.isNeedApplyDiscountAutomatically) {
         ParamEstimCostInfoCheckOrder estimCost = orderModel.getEstimCostInfo();
         ParamRespConfig config = settings.getCurrentConfig();
         if (estimCost != null && orderModel.getCouponId() == null && config.isCouponEnabled() &&
            config.isChooseCouponAutomatically() && config.getCouponList().size() > 0 &&
            estimCost.getBonusInfo() != null && estimCost.getBonusInfo().getBonusPayEnabled()) {
            ParamCouponInfo coupon = OrderUtilsKt.selectBestCoupon(config.getCouponList());
            if (coupon != null) {
               // The coupon id is set on the model on the calling thread, while the UI selector is
               // updated later on the main thread.
               orderModel.setCouponId(coupon.getIdx());
               postToMain(() -> selectCoupon(coupon));
            }
         }
      }
   }

   /**
    * Returns null on any failure, logged.
    */
   public ParamRespUserPrefs getUserPrefs(ParamReqAuthRec paramReqAuthRec) {
      try {
         return taxiApi.getUserPrefences(paramReqAuthRec);
      } catch (Exception e1) {
         logger.logUncaught("getUserPrefences error ", e1);
      }
      return null;
   }

   /**
    * Returns null on any failure, logged.
    */
   public ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs preferences) {
      try {
         return taxiApi.updateUserPreferences(preferences);
      } catch (Exception e1) {
         logger.logUncaught("sendUserPreferences error ", e1);
      }
      return null;
   }

   public void initialize(Context context) {
      logger.logInfo("initializeWithContext");
      // Order matters: the context must be set before the resource lookups below, and settings
      // must exist before the API client reads the server URLs from them.
      this.context = context;
      costManager = new AnalyticsFactory(context,
              new AnalyticsKeys(context.getString(StringIds.appmetrica_api_key),
                      context.getString(StringIds.flurry_api_key),
                      context.getString(StringIds.mixpanel_api_key))
      ).build();

      settings = new Settings(context);
      // From here, exceptions that no thread catches go to the crash logger.
      Thread.setDefaultUncaughtExceptionHandler(logger);
      logger.log(false, "Starting SESSION...");
      // Both configured server URLs are handed to the client.
      taxiApi = new WebApiClient(new String[]{settings.getServerURL1(), settings.getServerURL2()});
      sbrfGateway = new CardRegistrar();
      // Without this registration, auth results from the app state holder would not open the order
      // screen.
      getAppStateHolder().addListener(orderListener);
   }

   /**
    * A success resets connErrorsCounter to 0. A ResourceAccessException adds one, and
    * isNetworkUnavailable treats 3 as offline. A relogin error re-selects the current district.
    * Every failure returns null. On success, checkres and composingOrderData are both changed by
    * removeInvalidAddresses.
    */
   public ParamRespCheckOrder checkOrder(ComposingOrderData composingOrderData, ParamReqOrder paramReqOrder) {
      ParamRespCheckOrder res = null;
      logger.log(true, "start getCheckOrder");
      try {
         ITaxiClientAPI api = getApi();
         ParamRespCheckOrder checkres = api.getCheckOrder(paramReqOrder);
         logger.logInfo("res=" + checkres);
         // Runs before the counter is reset, so an exception thrown while pruning addresses falls
         // to the generic catch, leaves connErrorsCounter unchanged and returns null.
         removeInvalidAddresses(checkres, composingOrderData);
         connErrorsCounter = 0;
         res = checkres;
      } catch (NeedReloginError ex) {
         getAppStateHolder().chooseDistrict(getSettings().getCurrentConfig().getDistrictInfo());
      } catch (ResourceAccessException ex) {
         connErrorsCounter++;
         logger.logError("Error while checkorder! connErrorsCounter=" + connErrorsCounter, ex);
      } catch (Exception ex) {
         logger.logError("Error while checkorder!", ex);
      }
      return res;
   }

   public void deleteHistoryOrder(String refid) {
      // The server response is ignored; failures are only logged.
      try {
         ParamReqOrderAction delParam = new ParamReqOrderAction();
         delParam.setAuthrec(getSettings().getAuthRec());
         delParam.setRefid(refid);
         taxiApi.deleteHistoryOrder(delParam);
      } catch (Exception e1) {
         logger.logUncaught("deleteHistoryTrip error ", e1);
      }
   }

   /**
    * Loads server config for district, chosen by user
    * @param chosenDistrictInfo
    * @return true if config is successfuly loaded
    */
   public boolean loadConfigForDistrict(ParamDistrictInfo chosenDistrictInfo) {
      // Only the district index is set; every other auth field is an empty string.
      ParamReqAuthRec param = new ParamReqAuthRec("", "", chosenDistrictInfo.getIdx(), "", "", "", "");
      return loadConfig(param);
   }

   /**
    * Loads server config for the saved auth record and checks API version
    * @return true if config is successfuly loaded.
    */
   public boolean loadAuthAndConfig() {
      // Uses the saved auth record, so the server sees the logged-in phone and pin.
      return loadConfig(getSettings().getAuthRec());
   }

   public Map<Integer, byte[]> getAutoPictures() {
      return autoPictures;
   }

   public void loadAutoImage(Integer autoid, Integer pictureType) {
      // pictureType 1 selects the full-size cache and any other value selects thumbnails. Nothing
      // is returned; callers read the result from getAutoPictures or getAutoThumbnails. A cache
      // hit skips the request, and exceptions from getAutoImage reach the caller.
      Map<Integer, byte[]> map = pictureType.intValue() == 1 ? autoPictures : autoThumbnails;
      byte[] resArray = map.get(autoid);
      if (resArray == null) {
         ParamReqAutoImage param = new ParamReqAutoImage();
         param.setAuthrec(getSettings().getAuthRec());
         param.setAutoid(autoid);
         param.setPictureType(pictureType);
         resArray = taxiApi.getAutoImage(param);
         map.put(autoid, resArray);
      }
   }

   /**
    * Up to 3 attempts one second apart. A protocol-version error stops at once and returns null
    * after retryApiCheck; any other failure nulls the result and retries.
    */
   public ParamRespDistricts loadDistricts() {
      ParamRespDistricts result = null;
      boolean ok = false;
      int counter = 0;
      while (counter < 3 && !ok) {
         logger.logInfo("attempt " + counter);
         try {
            result = getApi().getDistricts();
            logger.logInfo("attempt res = " + result);
            // district_names is a comma-separated list of indexes or inclusive "a-b" ranges, and
            // only matching districts are kept. Example: "5,10-12" keeps districts 5, 10, 11 and
            // 12. An empty string disables filtering. A malformed entry throws on every attempt,
            // so the method ends with null.
            String names = context.getResources().getString(StringIds.district_names);
            if (result != null && !TextUtils.isEmpty(names)) {
               String[] districtsWithoutNames = names.split(",");

               Iterator<ParamDistrictInfo> iter = result.getDistrictList().iterator();
               while (iter.hasNext()) {
                  ParamDistrictInfo nextDistrict = iter.next();
                  boolean foundIdx = false;
                  for (String districtsWithoutName : districtsWithoutNames) {
                     if (!districtsWithoutName.contains("-") && nextDistrict.getIdx() == Integer.parseInt(districtsWithoutName))
                        foundIdx = true;

                     // вхождение в диапазон
                     if (districtsWithoutName.contains("-")) {
                        String[] params = districtsWithoutName.split("-");
                        if (nextDistrict.getIdx() >= Integer.parseInt(params[0]) && nextDistrict.getIdx() <= Integer.parseInt(params[1]))
                           foundIdx = true;
                     }

                     if (foundIdx)
                        break;
                  }

                  if (!foundIdx)
                     iter.remove();
               }
            }
            ok = true;
         } catch (WrongAPIProtocolVersionException ex) {
            logger.logError("Error checking version", ex);
            appStateHolder.retryApiCheck();
            result = null;
            break;
         } catch (Exception exception) {
            logger.logError("Error requesting districts", exception);
            result = null;
            counter++;
            try {
               Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
         }
      }
      return result;
   }

   public int spToPx(float sp) {
      // The cast truncates toward zero.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
   }

   /**
    * Finds the closest history address within rangeKM
    * @param latitude
    * @param longitude
    * @param rangeKM
    * @return closest address or null
    */
   public Address findClosestHistoryAddress(double latitude, double longitude, double rangeKM) {
      Address result = null;
      double curDistKM = -1;
      logger.log(true, "start getClosestLastObj for latitude=" + latitude + " , longitude=" + longitude + ", rangeKM=" + rangeKM);
      List<HistoryAddressRec> hist = AddressHistoryProvider.getInstance().loadHistory();
      if (hist != null && hist.size() > 0) {
         logger.log(true, "hist.size=" + hist.size());
         for (HistoryAddressRec rec : hist) {
            // Distances are compared in kilometres against rangeKM.
            double dist = Math.abs(distanceKm(latitude, longitude, rec.getAddress().getPoint().getLat(), rec.getAddress().getPoint().getLon()));
            boolean isValid = rec.getAddress().isValid();
            if (dist >= 0) {
               // A record replaces the current pick when nothing is picked yet (curDistKM is -1)
               // or when it is at least as close, so ties go to the later record.
               if (dist <= curDistKM || curDistKM < 0) {
                  // Any in-range record is taken first, even an invalid one; after that, only
                  // valid addresses can replace it. Example: invalid at 0.2 km, then valid at 0.1
                  // km, gives the valid one.
                  if (dist <= rangeKM && (result == null || isValid)) {
                     result = rec.getAddress();
                     logger.log(true, "save point");
                     curDistKM = dist;
                  }
               }
            }
         }
      }
      return result;
   }

   public boolean isNetworkUnavailable() {
      ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
      // Offline means no active network, a network that is neither connected nor connecting, or 3
      // or more failures counted in connErrorsCounter.
      return activeNetwork == null || !activeNetwork.isConnectedOrConnecting() || connErrorsCounter >= 3;
   }

   public ParamRespPayCardBind payBindCard(String refid, String bindId, int incomeTipAmount) {
      logger.logInfo("start payBindCard");
      ParamRespPayCardBind res = null;
      ParamReqCardBindPay paymentCardParam = new ParamReqCardBindPay();
      paymentCardParam.setAuthrec(getSettings().getAuthRec());
      paymentCardParam.setBinding(bindId);
      paymentCardParam.setRefid(refid);
      // The tip is sent as the given int amount.
      paymentCardParam.setTip(incomeTipAmount);
      try {
         res = taxiApi.payBindCard(paymentCardParam);
      } catch (Exception e1) {
         logger.logUncaught("paybycard error ", e1);
      }
      // A response whose success field is 0 tells the order's local state machine that the card
      // payment went through; a failed call leaves the state machine untouched.
      if (res != null && res.success == 0) {
         OrderStateMachine machine = getOrderService(paymentCardParam.getRefid());
         if (machine != null) machine.payByCardOnServerSuccess();
      }
      return res;
   }

   public OrderSession getOrderState() {
      // Reads the session state held by the order controller inside the app state holder.
      return appStateHolder.orderController.getStateDelegate();
   }

   public void payBindCash(String refid) {
      logger.logInfo("start payBindCash");
      ParamReqCardBindPay paymentCardParam = new ParamReqCardBindPay();
      paymentCardParam.setAuthrec(getSettings().getAuthRec());
      paymentCardParam.setRefid(refid);
      try {
         // The response is ignored; failures are only logged.
         taxiApi.payByCash(paymentCardParam);
      } catch (Exception e1) {
         logger.logUncaught("paybycash error ", e1);
      }
   }

   public ParamRespCreateOrder createOrder2(ComposingOrderData orderModel) {
      // This path is only for orders without a chosen vehicle; createOrderWithAuto handles the
      // other case.
      if (orderModel.getToAutoId() != null)
         throw new IllegalArgumentException("orderData.toAutoId must be null");

      // longValue drops the fraction, so an estimate of 249.90 is reported as 249; without an
      // estimate the cost is 0.
      long cost = orderModel.getEstimCostInfo() != null ? orderModel.getEstimCostInfo().getCost().longValue() : 0;
      costManager.reportOrderCreateSubmit(cost, true);
      ParamRespCreateOrder createOrderResult = sendCreateOrder(orderModel);
      // When sendCreateOrder returns null, nothing beyond the submit event is reported. An empty
      // error list hands over to the order controller with no order info; otherwise the messages
      // are joined as "a; b; " for the failure report.
      if (createOrderResult != null && createOrderResult.getRespCheckOrder() != null) {
         if (createOrderResult.getRespCheckOrder().getResponseErrorInfoList().isEmpty()) {
            appStateHolder.orderController.onOrderCreated(null);
         } else {
            StringBuilder errorInfoStringBuilder = new StringBuilder();
            for (ParamResponseErrorInfo error : createOrderResult.getRespCheckOrder().getResponseErrorInfoList()) {
               errorInfoStringBuilder.append(error.getMessage()).append("; ");
            }
            costManager.reportOrderCreateFail(errorInfoStringBuilder.toString(), cost);
         }
      }
      return createOrderResult;
   }

   public int getConnErrorsCounter() {
      return connErrorsCounter;
   }

   public void showOrderNotification(int stage) {
      NotificationHelper.show(stage, context, false, null);
   }

   /**
    * Creates an order for a chosen vehicle and blocks until the server settles it. It returns null
    * after handing the order to onOrderCreated. It also returns null when sendCreateOrder itself
    * returned null. Otherwise it returns the create result with any errors added.
    */
   public ParamRespCreateOrder createOrderWithAuto(ComposingOrderData orderModel) {
      if (orderModel.getToAutoId() == null)
         throw new IllegalArgumentException("orderData.toAutoId must not be null");

      long cost = orderModel.getEstimCostInfo() != null ? orderModel.getEstimCostInfo().getCost().longValue() : 0;
      EventTracker loggingAdapter = getOrderPriceManager();
      loggingAdapter.reportOrderCreateSubmit(cost, false);
      ParamRespCreateOrder createOrderResult = sendCreateOrder(orderModel);
      ParamRespOrderInfo orderInfoResponse = null;
      if (createOrderResult != null && createOrderResult.getRespCheckOrder() != null) {
         if (createOrderResult.getRespCheckOrder().getResponseErrorInfoList().isEmpty()) {
            int order_num = 0;
            // Polls every 2 seconds, up to 150 times (about 5 minutes), until the order info
            // leaves state 1; running out of polls counts as no info.
            while (order_num < 150) {
               orderInfoResponse = getOrderInfoSafe(orderModel.getRefid());
               if (orderInfoResponse != null && orderInfoResponse.getState() != 1)
                  break;
               order_num++;
               try {
                  Thread.sleep(2000);
               } catch (Exception e) {
               }
            }
            // the order did not leave the creating state in time
            if (order_num >= 150)
               orderInfoResponse = null;
            if (orderInfoResponse != null) {
               int counter = 0;
               // State 2 needs approval: up to 5 approve attempts one second apart. Approval
               // success marks the cached info as state 3. Otherwise the order is re-read and
               // states 3, 4 or 5 are accepted. Each pass that fails resets the info to null,
               // which adds error "99" after the fifth pass.
               if (orderInfoResponse.getState() == 2) {
                  final ParamRespOrderInfo pendingInfo = orderInfoResponse;
                  while (counter < 5) {
                     if (approveOrder(orderModel.getRefid())) {
                        orderInfoResponse = pendingInfo;
                        orderInfoResponse.setState(3);
                        showOrderNotification(1);
                        break;
                     } else {
                        orderInfoResponse = getOrderInfoSafe(orderModel.getRefid());
                        if (orderInfoResponse != null &&
                                (orderInfoResponse.getState() == 3 ||
                                        orderInfoResponse.getState() == 4 ||
                                        orderInfoResponse.getState() == 5)) {
                           showOrderNotification(1);
                           break;
                        } else {
                           orderInfoResponse = null;
                        }
                     }
                     counter++;
                     try {
                        Thread.sleep(1000);
                     } catch (Exception e) {
                     }
                  }
                  if (orderInfoResponse == null) {
                     createOrderResult.getRespCheckOrder().getResponseErrorInfoList().add(
                             new ParamResponseErrorInfo("99", null,
                                     context.getString(StringIds.CANT_APPROVE_ORDER_STATE_MESSAGE)));
                  }
               } else if (orderInfoResponse.getState() != 71) {
                  createOrderResult.getRespCheckOrder().getResponseErrorInfoList().add(
                          new ParamResponseErrorInfo("99", null,
                                  context.getString(StringIds.CANT_APPROVE_ORDER_STATE_MESSAGE)));
               }
            } else {
               createOrderResult.getRespCheckOrder().getResponseErrorInfoList().add(
                       new ParamResponseErrorInfo("99", null,
                               context.getString(StringIds.CANT_APPROVE_ORDER_STATE_MESSAGE)));
            }
         }
      }
      // Any info other than state 71 counts as created. State 71 with an empty error list falls to
      // the fixed failure text below.
      if (orderInfoResponse != null && orderInfoResponse.getState() != 71) {
         loggingAdapter.reportOrderCreateSuccess(cost, orderInfoResponse.getEstimCostInfo().getOptionid(), orderInfoResponse.getEstimCostInfo().getOptionname());
         appStateHolder.orderController.onOrderCreated(orderInfoResponse);
         return null;
      } else if (createOrderResult != null && createOrderResult.getRespCheckOrder() != null) {
         if (createOrderResult.getRespCheckOrder().getResponseErrorInfoList().isEmpty()) {
            loggingAdapter.reportOrderCreateFail("Водитель занят", cost);
         } else {
            StringBuilder errorInfoStringBuilder = new StringBuilder();
            for (ParamResponseErrorInfo error : createOrderResult.getRespCheckOrder().getResponseErrorInfoList()) {
               errorInfoStringBuilder.append(error.getMessage()).append("; ");
            }
            loggingAdapter.reportOrderCreateFail(errorInfoStringBuilder.toString(), cost);
         }
      }
      return createOrderResult;
   }

   public EventTracker getOrderPriceManager() {
      return costManager;
   }

   public ParamRespOrderInfo getCurrentOrderInfo2(String refid) {
      ParamReqOrderAction request = new ParamReqOrderAction();
      request.setAuthrec(getSettings().getAuthRec());
      request.setRefid(refid);
      ParamRespOrderInfo res = getApi().getCurrentOrderInfo(request);
      // A null response and a response with state 0 both become null; exceptions are not caught.
      return res == null || res.getState() == 0 ? null : res;
   }

   public void showNotification(String refid, int orderStage, boolean restoreFullOrderScreen) {
      NotificationHelper.show(orderStage, context, restoreFullOrderScreen, refid);
   }

   public ParamRespOrderHistory getOrderHistory2() {
      try {
         // Returns null on any failure, logged.
         return getApi().getOrderHistory(getSettings().getAuthRec());
      } catch (Exception e) {
         logger.logUncaught("getOrderHistory error ", e);
      }
      return null;
   }

   /**
    * Send device data (device Id and fcm token) to server
    */
   public void sendClientInfo() {
      FirebaseMessaging client = getFcmClient().get(FirebaseMessaging.class);
      final String senderId = settings.getCurrentConfig().getFCMSenderId();
      // If the sender id matches the last one the server accepted, the token is fetched directly.
      // Otherwise the old token is deleted first and a fresh one is fetched after the delete
      // completes. Both paths need a loaded current config.
      if (Objects.equals(settings.getLastFcmSenderId(), senderId)) {
         logger.logInfo("sendClientInfoAsync equals " + senderId);
         fetchFcmToken(client, senderId);
      } else {
         logger.logInfo("sendClientInfoAsync with remove " + senderId);
         //first we need to removeToken and then resendToken
         client
                 .deleteToken()
                 .addOnCompleteListener(t -> sendClientInfoAfterRemove(client, senderId, t));
      }
   }

   public void playChatSound() {
      try {
         AudioAttributes aa = new AudioAttributes.Builder()
                 .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                 .build();
         // A new player is created for each sound and released when playback completes. If
         // MediaPlayer.create returns null, the call below throws and is logged as a warning.
         MediaPlayer md = MediaPlayer.create(context, RawIds.chat_audio, aa, 0);
         md.setOnCompletionListener(MediaPlayer::release);
         md.start();
      } catch (Exception e) {
         logger.logWarning("error play chat message sound");
      }
   }

   public int dpToPx(float dp) {
      Resources r = context.getResources();
      // The cast truncates; at density 1.5, 3 dp gives 4.5 and returns 4.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
   }

   public ApplicationManager getAppStateHolder() {
      return appStateHolder;
   }

   public Executor getExecutor() {
      return executor;
   }

   public void resetAndRefresh() {
      // The map of order services keeps its entries; only location and running services are reset.
      resetLastLocation();
      stopAllOrderServices();
   }

   public void rateAutoAsync(final int rateAuto, final String refid, final List topics) {
      executor.execute(() -> rateAutoRequest(rateAuto, refid, topics));
   }

   public List<ParamCardBindInfo> readCardBindList() {
      logger.logInfo("start readCardBindList");
      try {
         ParamReqAuthRec authRec = getSettings().getAuthRec();
         ParamRespCardBinds res = getApi().getCardBinds(authRec);
         // A missing or empty list is saved as null. The change event is posted after saving, and
         // the returned list is read back from settings. On an exception, neither the save nor the
         // event happens and null is returned.
         if (res != null && res.getCardBindList() != null && res.getCardBindList().size() > 0) {
            getSettings().setAndSaveListCardBinds(res.getCardBindList());
         } else
            getSettings().setAndSaveListCardBinds(null);
         EventBus.getDefault().post(new Settings.CardBindListChangedEvent());
         return getSettings().getListCardBinds();
      } catch (Exception e1) {
         logger.logUncaught("readCardBindList error ", e1);
      }
      return null;
   }

   public Location getLastLocation() {
      // Age in whole seconds since the fix was accepted; over 900 s (15 minutes) gives null.
      // lastLocation itself may also be null.
      long age = (System.nanoTime() - lastLocationNanos) / 1000000000L;
      logger.logInfo("getLastLocation age=" + age);
      if (age > 900) {
         logger.logInfo("getLastLocation null");
         return null;
      }
      return lastLocation;
   }

   public void confirmAutoArrivedAsync(final String refid) {
      // Runs the blocking three-attempt confirmation on the executor.
      executor.execute(() -> runConfirmAutoArrived(refid));
   }

   public LocationListener getLocationListener() {
      return locationListener;
   }

   public ParamRespRegisterCard registerCard2() {
      logger.logInfo("start registerCard");
      ParamRespRegisterCard res = null;
      try {
         // Returns null on any failure, logged.
         res = getApi().registerCard(getSettings().getAuthRec());
      } catch (Exception e1) {
         logger.logUncaught("registerCard error ", e1);
      }
      return res;
   }

   public RegisterCardSBRFResp registerCardSBRF(ParamRespRegisterCard paramRespRegisterCard, final String us_cardholder, final String us_card_number,
                                                final String us_exp_date,
                                                final String us_cvv
   ) {
      RegisterCardSBRFResp res = null;
      try {
         // The "path" and "morder" values from the register response's ext map go to the card
         // registrar with the card fields. A missing ext map or any registrar failure is logged
         // and gives null.
         String sbrf_path = paramRespRegisterCard.ext.get("path");
         String sbrf_mdorder = paramRespRegisterCard.ext.get("morder");
         res = sbrfGateway.registerCard(sbrf_path, sbrf_mdorder, us_cardholder, us_card_number, us_exp_date, us_cvv);
      } catch (Exception e) {
         logger.logUncaught("registerCardSBRF error ", e);
      }
      return res;
   }

   public ParamRespSucces registerPromoCode(String promoCode) {
      costManager.reportCouponSubmit();
      String phone = getSettings().getAuthRec().getPhone();
      String pincode = getSettings().getAuthRec().getPincode();
      logger.logInfo("start registerPromoCode");
      ParamRespSucces res = null;
      ParamReqRegisterAsFriend param = new ParamReqRegisterAsFriend();
      // The auth record is rebuilt with the saved phone and pin plus the current district and
      // device details.
      param.setAuthrec(new ParamReqAuthRec(phone,
              pincode,
              getSettings().getCurrentConfig().getDistrictInfo().getIdx(),
              getSettings().getDeviceid(),
              getSettings().getDeviceModel(),
              getSettings().getOsVersion(),
              getSettings().getAppVersion()));
      param.setPromoCode(promoCode);
      logger.logInfo("param=" + param);
      int iterCount = 0;
      long startTime = System.nanoTime();
      long currentTime = startTime;
      // Both times are converted to milliseconds before subtracting, and the loop stops once 3000
      // ms have passed. With one-second sleeps, about three attempts fit if every call throws
      // quickly.
      while ((currentTime / 1000000L - startTime / 1000000L) < 3000) {
         try {
            res = getApi().registerAsFriend(param);
            logger.logInfo("iter " + iterCount + ", res=" + res);
            // After any non-throwing call, even an unsuccessful one, the config is reloaded (which
            // can apply an automatic discount), the current order's parameters are re-checked and
            // the loop ends.
            loadAuthAndConfig();

            if (appStateHolder.orderController.isCurrentOrder()) {
               ComposingOrderData orderModel = getOrderState().getOrderData();
               orderModel.checkOrderParamsAsync();
            }

            logger.logInfo("registered res=" + res);
            break;
         } catch (Exception e1) {
            logger.logError("Error while registering promocode!", e1);
         }
         iterCount++;
         try {
            Thread.sleep(1000);
         } catch (InterruptedException e) {
         }
         currentTime = System.nanoTime();
      }
      // A null result becomes an unsuccessful response with the CANT_APPROVE_ORDER_STATE_MESSAGE
      // text, so the analytics report and the caller always get a response object.
      if (res == null)
         res = new ParamRespSucces(false, ClientApplication.getInstance().getString(StringIds.CANT_APPROVE_ORDER_STATE_MESSAGE));

      if (res.isSuccess())
         getOrderPriceManager().reportCouponSuccess();
      else
         getOrderPriceManager().reportCouponFail();

      logger.logInfo("registerPromoCode tries ended, res=" + res);
      return res;
   }

   public ParamRespSucces registerPin2(String phone, String pin) {
      logger.logInfo("start register");
      ParamRespSucces res = null;
      ParamReqAuthRec param = new ParamReqAuthRec(phone, pin,
              getSettings().getCurrentConfig().getDistrictInfo().getIdx(),
              getSettings().getDeviceid(),
              getSettings().getDeviceModel(),
              getSettings().getOsVersion(),
              getSettings().getAppVersion());
      try {
         // Exceptions are swallowed without logging, so null means either a failed call or a null
         // response.
         res = getApi().registerPin(param);
      } catch (Exception e1) {
      }
      logger.logInfo("res=" + res);
      return res;
   }

   public ParamRespSucces deleteAccount(ParamReqAuthRec authRec) {
      try {
         return taxiApi.deleteAccount(authRec);
      } catch (Exception e1) {
         logger.logUncaught("deleteAccount error ", e1);
      }
      return null;
   }

   public ParamRespAddress getAddressesInfo(ParamReqAddressInfoList param) {
      try {
         return getApi().getInfoAdr(param);
      } catch (Exception e1) {
         logger.logUncaught("getAddressesInfo error ", e1);
      }
      return null;
   }

   public int getStatusBarHeight() {
      int result = 0;
      // Looks up the platform's status_bar_height dimension by name; returns 0 when the platform
      // has none.
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0) {
         result = context.getResources().getDimensionPixelSize(resourceId);
      }
      return result;
   }

   public String getCurrentOrderRefId() {
      return appStateHolder.orderController.getCurrentRefId();
   }

   public void removeOrderService(String refid) {
      // Stops the service before removing its entry; an unknown refid does nothing.
      synchronized (lock) {
         BaseOrderService serviceInstance = orderServices.get(refid);
         if (serviceInstance != null) {
            serviceInstance.stopOrderService();
            orderServices.remove(refid);
         }
      }
   }

   public boolean approveOrderAndNotify(String refid) {
      // Makes one approve attempt; only on success is the order's local state machine told that
      // the vehicle was confirmed.
      boolean res = approveOrder(refid);
      if (res) {
         OrderStateMachine machine = getOrderService(refid);
         if (machine != null) machine.confirmAuto();
      }
      return res;
   }

   public ParamRespMapRouting getMapRouting(List pointsList) {
      try {
         // Returns null on any failure, logged.
         ParamReqMapRouting param = new ParamReqMapRouting(settings.getAuthRec(), pointsList);
         return getApi().mapRouting(param);
      } catch (Exception e1) {
         logger.logUncaught("getMapRouting error ", e1);
      }
      return null;
   }

   public ParamRespFeedbackData getFeedbackData(String refId) {
      try {
         // Returns null on any failure, logged.
         ParamReqFeedbackData param = new ParamReqFeedbackData(getSettings().getAuthRec(), refId);
         return taxiApi.getFeedbackData(param);
      } catch (Exception e1) {
         logger.logUncaught("getFeedbackData error ", e1);
      }
      return null;
   }

   public ParamPoint getNearestMapAddress(ParamPoint point) {
      try {
         ParamReqNearestMapAdr param = new ParamReqNearestMapAdr();
         param.setAuthrec(getSettings().getAuthRec());
         param.setCoord(point);
         // Returns null on any failure, including a null response whose getPoint call throws.
         return taxiApi.getNearestMapAdr(param).getPoint();
      } catch (Exception e1) {
         logger.logUncaught("getNearestMapAdr error ", e1);
      }
      return null;
   }

   public ParamRespSucces requestPin2(String phone, String inputCaptcha) {
      logger.logInfo("requestpin start");
      ParamRespSucces res = null;
      ParamReqRequestPin param = new ParamReqRequestPin(phone, getSettings().getCurrentConfig().getDistrictInfo().getIdx(), inputCaptcha);
      try {
         // Exceptions are swallowed without logging; null covers both a failed call and a null
         // response.
         res = getApi().requestPin(param);
      } catch (Exception e) {
      }
      logger.logInfo("requestpin res\t=" + res);
      return res;
   }

   public void taxiStartWaitAsync(final String refid) {
      // Runs the blocking three-attempt start-wait confirmation on the executor.
      executor.execute(() -> runTaxiStartWait(refid));
   }

   private OrderChatManager chatManager;

   public OrderChatManager getChatManager() {
      // Created on first use with the current settings and reused after that.
      if (chatManager == null) chatManager = new OrderChatManager(settings);
      return chatManager;
   }

   public ParamRespSucces sendChatMessage(String refId, String text) {
      try {
         ParamReqChatMessage chatParam = new ParamReqChatMessage(getSettings().getAuthRec(), refId, text);
         // Returns null on any failure, logged.
         return taxiApi.sendChatMessage(chatParam);
      } catch (Exception e) {
         logger.logUncaught("sendFeedbackMessage error", e);
      }
      return null;
   }

   public ParamRespSucces changeOrderOptionToAlternate(String refId, BigDecimal newServiceCost) {
      try {
         ParamReqChangeOrderOptionToAlternate newServiceParam = new ParamReqChangeOrderOptionToAlternate();
         newServiceParam.setAuthrec(settings.getAuthRec());
         newServiceParam.setRefid(refId);
         newServiceParam.setOfferCost(newServiceCost);
         // Any exception gives null without logging.
         return getApi().doChangeOrderOptionToAlternate(newServiceParam);
      } catch (Exception e) {
         return null;
      }
   }

   public boolean cancelOrder(final String refIdSurrogate) {
      logger.logInfo("start cancelOrder");
      boolean resOk = false;
      ParamReqOrderAction param = new ParamReqOrderAction();
      param.setAuthrec(getSettings().getAuthRec());
      param.setRefid(refIdSurrogate);
      logger.logInfo("param=" + param);

      int iterCount = 0;
      long startTime = System.nanoTime();
      long currentTime = startTime;
      // Retries doReject about once a second for up to 10 seconds until a successful response. A
      // null response throws on isSuccess, is logged and is retried. The result says whether any
      // attempt succeeded.
      while (((currentTime / 1000000L) - (startTime / 1000000L)) < 10000 && !resOk) {
         try {
            ParamRespSucces res = getApi().doReject(param);
            logger.logInfo("iter " + iterCount + ", res=" + res);
            if (res.isSuccess()) {
               resOk = true;
               break;
            }
         } catch (Exception e1) {
            logger.logError("Error while order cancelling!", e1);
         }
         iterCount++;
         try {
            Thread.sleep(1000);
         } catch (InterruptedException e) {
         }
         currentTime = System.nanoTime();
      }
      logger.logInfo("cancelOrder result=" + resOk);
      return resOk;
   }

   public Map<Integer, byte[]> getAutoThumbnails() {
      return autoThumbnails;
   }

   public ParamRespOrderChat getOrderChat2(String orderId) {
      ParamReqOrderAction param = new ParamReqOrderAction();
      param.setAuthrec(getSettings().getAuthRec());
      param.setRefid(orderId);
      // No error handling; exceptions reach the caller.
      return getApi().getOrderChat(param);
   }

   public ParamRespSucces changeOrder(ParamReqOrderChange paramReqOrderChange) {
      try {
         // Returns null on any failure, logged.
         return taxiApi.changeOrder(paramReqOrderChange);
      } catch (Exception e) {
         logger.logUncaught("changeOrder error", e);
      }
      return null;
   }

   public void incrementConnErrors() {
      // Each call moves isNetworkUnavailable closer to its threshold of 3.
      connErrorsCounter++;
   }

   public ParamRespSucces deleteBindCard2(String bindId) {
      logger.logInfo("start deleteBindCard");
      ParamRespSucces res = null;
      ParamReqCardBindDelete deleteBindParam = new ParamReqCardBindDelete();
      deleteBindParam.setAuthrec(getSettings().getAuthRec());
      deleteBindParam.setBinding(bindId);
      try {
         ParamRespSucces deleteRes = getApi().deleteBindCard(deleteBindParam);
         UserInfo userInfo = getSettings().getUserInfo();
         // Runs once the delete call returns without throwing. If the deleted card was the last
         // one used, the user falls back to payment variant 1 and the composing order switches to
         // cash, keeping its bonus flag and coupon. The card list is then re-read either way.
         if (userInfo.getLastCardUsed() != null && userInfo.getLastCardUsed().getBindingId().equals(bindId)) {
            userInfo.setLastCardUsed(null);
            userInfo.setLastPaymentVariant(1);
            ComposingOrderData orderModel = getOrderState().getOrderData();
            orderModel.setPaymentType(new PaymentTypeCash(orderModel.getWithbonus(), orderModel.getCouponId()));
            getSettings().setAndSaveUserInfo(userInfo);
         }
         readCardBindList();
         res = deleteRes;
      } catch (Exception e1) {
         logger.logUncaught("deleteBindCard error ", e1);
      }
      return res;
   }

   public List getNearestAddresses(ParamReqNearestAdr param) {
      try {
         // Returns null on any failure, including a null response whose getAdrlist call throws.
         return taxiApi.getNearestAdr(param).getAdrlist();
      } catch (Exception e) {
         logger.logUncaught("getNearestAdr error ", e);
      }
      return null;
   }

   public void notifyOrderService(String refid) {
      // Refreshes the notification with stayInOrderInfo set to false.
      notifyOrderServiceWithFlag(refid, false);
   }

   public void notifyOrderServiceWithFlag(String refid, boolean stayInOrderInfo) {
      BaseOrderService service;
      // The lookup holds lock, but updateNotification runs after the lock is released.
      synchronized (lock) {
         service = orderServices.get(refid);
      }
      if (service != null) service.updateNotification(refid, stayInOrderInfo);
   }

   public void sendRegistrationFcmTokenAsync(ParamDistrictInfo districtInfo) {
      // The whole registration loop, with its sleeps and config reloads, runs on a new thread so
      // the caller is not blocked.
      new Thread(() -> sendRegistrationFcmTokenLoop(districtInfo)).start();
   }

   public OrderStateMachine getOrderService(String refid) {
      // Looks up the order's state machine in the order controller; this does not read the
      // orderServices map.
      return appStateHolder.orderController.findOrder(refid);
   }

   public ParamRespSucces sendFeedbackMessage(String refId, String comment, String feedbackData) {
      try {
         // Returns null on any failure, logged.
         ParamReqFeedbackMessage chatParam = new ParamReqFeedbackMessage(getSettings().getAuthRec(), refId, comment, feedbackData);
         return taxiApi.sendFeedbackMessage(chatParam);
      } catch (Exception e) {
         logger.logUncaught("sendFeedbackMessage error", e);
      }
      return null;
   }

   private Ringtone ringtone;

   public void playRingtone() {
      try {
         // The default notification ringtone is looked up once and reused on later calls.
         if (ringtone == null) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(ClientApplication.getInstance(), notification);
         }
         ringtone.play();
      } catch (Exception e) {
         // Failures are printed to the stack trace rather than passed to the crash logger.
         e.printStackTrace();
      }
   }
}
