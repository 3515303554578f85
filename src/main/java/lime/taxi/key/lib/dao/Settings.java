package lime.taxi.key.lib.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.format.TimeFormats;
import app.money.AppContext;

import lime.taxi.key.lib.comm.ClientAgreeLicense;
import lime.taxi.key.lib.ngui.address.provider.AddressProvider;
import lime.taxi.key.lib.ngui.address.provider.GoogleAddressProvider;
import lime.taxi.key.lib.ngui.address.provider.LimeAddressProvider;
import lime.taxi.key.lib.ngui.address.provider.YandexAddressProvider;
import lime.taxi.key.lib.ngui.utils.AddressBaseType;
import lime.taxi.taxiclient.webAPIv2.ParamCardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReadUserProfile;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * The app's settings and saved state: each value is kept as JSON under its own key in the shared
 * preferences file PREFERENCES_NAME, read with readObjectFromSharedPreferences and written with
 * writeObjectToSharedPreferences. That includes the server's base addresses ("serverURL1",
 * "serverURL2", each ending in "/"), so a run points the app at a server by writing them there.
 */
public class Settings {

    public static final String PREFERENCES_NAME = "settings";

    /**
     * The config before a district is chosen, and the user before registration; compared by
     * identity.
     */
    public static final ParamRespConfig NullConfig = new ParamRespConfig();
    public static final UserInfo NullUserInfo = new UserInfo("", "", null, 0, new ParamReadUserProfile());

    /**
     * File name of the database of the address history before it moved to Room.
     */
    public static final String ADDRESS_DB_NAME = "addresshistory.db";
    /**
     * A location less accurate than this (km) is not matched to the nearest address.
     */
    public static final double CLOSEST_RANGE_KM = 0.1;
    /**
     * How far (km) around a location addresses are looked for.
     */
    public static final double CLOSEST_RANGE_SEARCH_KM = 0.2;
    /**
     * After this long (ms) in the background an idle session starts over.
     */
    public static final long TIMEOUT_USERINACTIVITY_RECREATE_RECREATE_COMPOSING_DATA = 30 * 60 * 1000L;

    /**
     * Posted on the event bus by whoever saved a new list of bound cards.
     */
    public static class CardBindListChangedEvent {
    }

    /**
     * Posted on the event bus when the current config is saved.
     */
    public static class CurrentConfigChangedEvent {
    }

    /**
     * The orders saved last, by refId.
     */
    public static class SavedOrders {
        private final Map<String, ParamRespOrderInfo> value;

        public SavedOrders(Map<String, ParamRespOrderInfo> value) {
            this.value = value;
        }

        public Map<String, ParamRespOrderInfo> getValue() {
            return value;
        }
    }

    private final Context context;
    private final SharedPreferences preferences;
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private ParamRespConfig currentConfig = NullConfig;
    private UserInfo userInfo = NullUserInfo;
    private List<ParamCardBindInfo> listCardBinds = new ArrayList<>();
    private List<ParamEstimCostInfoCheckOrder> cacheEstimCostInfoList = new ArrayList<>();
    private TimeFormats formatters;
    /**
     * The address base the app searches: LIME unless the preference "addressBaseType" names
     * another.
     */
    public AddressBaseType addressBaseType = AddressBaseType.LIME;
    private AddressProvider addressProvider;
    private AddressBaseType addressProviderType;

    public Settings(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        readAllSettingsFromPersistent();
    }

    public synchronized void readAllSettingsFromPersistent() {
        ParamRespConfig config = readObjectFromSharedPreferences("currentConfig", ParamRespConfig.class);
        currentConfig = config == null ? NullConfig : config;
        UserInfo user = readObjectFromSharedPreferences("userInfo", UserInfo.class);
        userInfo = user == null ? NullUserInfo : user;
        List<ParamCardBindInfo> cards = readObject("listCardBinds",
                mapper.getTypeFactory().constructCollectionType(List.class, ParamCardBindInfo.class));
        listCardBinds = cards == null ? new ArrayList<>() : cards;
        AddressBaseType type = readObjectFromSharedPreferences("addressBaseType", AddressBaseType.class);
        addressBaseType = type == null ? AddressBaseType.LIME : type;
    }

    /**
     * The app's formats; amounts are shown in roubles.
     */
    public synchronized TimeFormats getFormatters() {
        if (formatters == null) {
            formatters = new TimeFormats(AppContext.RUB);
        }
        return formatters;
    }

    /**
     * The provider of the current address base. The screens share its selected address and
     * comment, so the same instance is returned while the base stays.
     */
    public synchronized AddressProvider getAddressProvider() {
        if (addressProvider == null || addressProviderType != addressBaseType) {
            addressProviderType = addressBaseType;
            switch (addressBaseType) {
                case YANDEX:
                    addressProvider = new YandexAddressProvider();
                    break;
                case GOOGLE:
                    addressProvider = new GoogleAddressProvider();
                    break;
                default:
                    addressProvider = new LimeAddressProvider();
            }
        }
        return addressProvider;
    }

    /**
     * The value stored under key, or null when there is none or it cannot be read as valueClass.
     */
    public <T> T readObjectFromSharedPreferences(String key, Class<T> valueClass) {
        return readObject(key, mapper.getTypeFactory().constructType(valueClass));
    }

    private <T> T readObject(String key, JavaType type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public void writeObjectToSharedPreferences(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            try {
                editor.putString(key, mapper.writeValueAsString(value));
            } catch (IOException e) {
                throw new IllegalArgumentException("Can't save " + key, e);
            }
        }
        editor.apply();
    }

    private String readString(String key) {
        String value = readObjectFromSharedPreferences(key, String.class);
        return value == null ? "" : value;
    }

    public String getServerURL1() {
        return readString("serverURL1");
    }

    public String getServerURL2() {
        return readString("serverURL2");
    }

    public synchronized ParamRespConfig getCurrentConfig() {
        return currentConfig;
    }

    public void setAndSaveCurrentConfig(ParamRespConfig config) {
        synchronized (this) {
            currentConfig = config == null ? NullConfig : config;
            writeObjectToSharedPreferences("currentConfig", currentConfig == NullConfig ? null : currentConfig);
        }
        EventBus.getDefault().post(new CurrentConfigChangedEvent());
    }

    public synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public synchronized void setAndSaveUserInfo(UserInfo info) {
        userInfo = info == null ? NullUserInfo : info;
        writeObjectToSharedPreferences("userInfo", userInfo == NullUserInfo ? null : userInfo);
    }

    /**
     * The credential of a request: the user's phone and PIN, the current district, this device.
     */
    public synchronized ParamReqAuthRec getAuthRec() {
        int configid = currentConfig.getDistrictInfo() == null ? 0 : currentConfig.getDistrictInfo().getIdx();
        return new ParamReqAuthRec(userInfo.getPhone(), userInfo.getPin(), configid, getDeviceid(), getDeviceModel(),
                getOsVersion(), getAppVersion());
    }

    public synchronized List<ParamCardBindInfo> getListCardBinds() {
        return listCardBinds;
    }

    public synchronized void setAndSaveListCardBinds(List<ParamCardBindInfo> cards) {
        listCardBinds = cards == null ? new ArrayList<>() : new ArrayList<>(cards);
        writeObjectToSharedPreferences("listCardBinds", listCardBinds);
    }

    public ParamCardBindInfo getCardByBindingId(String bindingId) {
        return getCardByBindingId(getListCardBinds(), bindingId);
    }

    public ParamCardBindInfo getCardByBindingId(List<ParamCardBindInfo> cards, String bindingId) {
        if (cards != null) {
            for (ParamCardBindInfo card : cards) {
                if (card.getBindingId() != null && card.getBindingId().equals(bindingId)) {
                    return card;
                }
            }
        }
        return null;
    }

    public synchronized List<ParamEstimCostInfoCheckOrder> getCacheEstimCostInfoList() {
        return cacheEstimCostInfoList;
    }

    public synchronized void setCacheEstimCostInfoList(List<ParamEstimCostInfoCheckOrder> list) {
        cacheEstimCostInfoList = list;
    }

    public synchronized SavedOrders readLastSavedOrdersData() {
        Map<String, ParamRespOrderInfo> orders = readObject("savedOrders",
                mapper.getTypeFactory().constructMapType(LinkedHashMap.class, String.class, ParamRespOrderInfo.class));
        return new SavedOrders(orders == null ? new LinkedHashMap<>() : orders);
    }

    public synchronized void saveLastOrdersData(List<ParamRespOrderInfo> orders) {
        Map<String, ParamRespOrderInfo> byRefId = new LinkedHashMap<>();
        for (ParamRespOrderInfo order : orders) {
            byRefId.put(order.getRefId(), order);
        }
        writeObjectToSharedPreferences("savedOrders", byRefId);
    }

    /**
     * Adds one order to the saved ones, or replaces its saved copy.
     */
    public synchronized void storeOrderInfo(ParamRespOrderInfo info) {
        Map<String, ParamRespOrderInfo> orders = readLastSavedOrdersData().getValue();
        orders.put(info.getRefId(), info);
        writeObjectToSharedPreferences("savedOrders", orders);
    }

    public synchronized void removeSavedOrderData(String refId) {
        Map<String, ParamRespOrderInfo> orders = readLastSavedOrdersData().getValue();
        if (orders.remove(refId) != null) {
            writeObjectToSharedPreferences("savedOrders", orders);
        }
    }

    public String getPromoCode() {
        return readObjectFromSharedPreferences("promoCode", String.class);
    }

    public void setPromoCode(String promoCode) {
        writeObjectToSharedPreferences("promoCode", promoCode);
    }

    public ClientAgreeLicense getClientAgreedLicense() {
        return readObjectFromSharedPreferences("clientAgreedLicense", ClientAgreeLicense.class);
    }

    public void setClientAgreedLicense(ClientAgreeLicense license) {
        writeObjectToSharedPreferences("clientAgreedLicense", license);
    }

    public boolean isNeedShowDialogConfirmEmail() {
        return Boolean.TRUE.equals(readObjectFromSharedPreferences("needShowDialogConfirmEmail", Boolean.class));
    }

    public void setNeedShowDialogConfirmEmail(boolean value) {
        writeObjectToSharedPreferences("needShowDialogConfirmEmail", value);
    }

    public long getLastShowGeoWarningTime() {
        Long time = readObjectFromSharedPreferences("lastShowGeoWarningTime", Long.class);
        return time == null ? 0 : time;
    }

    public void setLastShowGeoWarningTime(long time) {
        writeObjectToSharedPreferences("lastShowGeoWarningTime", time);
    }

    public String getFcmToken() {
        return readObjectFromSharedPreferences("fcmToken", String.class);
    }

    public void saveFcmToken(String token) {
        writeObjectToSharedPreferences("fcmToken", token);
    }

    public String getLastFcmSenderId() {
        return readObjectFromSharedPreferences("lastFcmSenderId", String.class);
    }

    public void saveLastFcmSenderId(String senderId) {
        writeObjectToSharedPreferences("lastFcmSenderId", senderId);
    }

    /**
     * A random id made on the first call and kept from then on.
     */
    public synchronized String getDeviceid() {
        String id = readObjectFromSharedPreferences("deviceid", String.class);
        if (id == null) {
            id = UUID.randomUUID().toString();
            writeObjectToSharedPreferences("deviceid", id);
        }
        return id;
    }

    public String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
