package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.ParamEstimCostInfoCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderFeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedMapAddress;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The client's calls through WebApiClient against the stand-in server, started on a free port and
 * handed to the client through Settings as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebApiClientTest {

    private static final String PHONE = "+79001234567";
    private StandInServer server;
    private WebApiClient api;

    @Before
    public void start() throws Exception {
        server = new StandInServer(0);
        Settings settings = new Settings(ApplicationProvider.getApplicationContext());
        settings.writeObjectToSharedPreferences("serverURL1", server.baseUrl());
        api = new WebApiClient(new String[]{settings.getServerURL1(), settings.getServerURL2()});
    }

    @After
    public void stop() {
        server.stop();
    }

    private ParamReqAuthRec auth(String pin) {
        return new ParamReqAuthRec(PHONE, pin, 1, "device", "model", "15", "1.0");
    }

    private ParamReqAuthRec register() {
        assertTrue(api.requestPin(new ParamReqRequestPin(PHONE, 1, null)).isSuccess());
        ParamReqAuthRec rec = auth(server.pinFor(PHONE));
        assertTrue(api.registerPin(rec).isSuccess());
        return rec;
    }

    private static ParamReqOrder order(ParamReqAuthRec rec, List<SerializedAddress> addresses, Integer optionId, List<ParamReqOrderFeatureInfo> features) {
        return new ParamReqOrder(rec, addresses, null, optionId, null, UUID.randomUUID().toString(), "Android", "model",
                false, false, false, null, null, features, null, BigDecimal.ZERO, null);
    }

    private static BigDecimal cost(ParamRespCheckOrder resp, int optionId) {
        for (ParamEstimCostInfoCheckOrder e : resp.getEstimCostList()) if (e.getOptionid() == optionId) return e.getCost();
        throw new AssertionError("no option " + optionId);
    }

    @Test
    public void registrationWithPinFromRequestAndWrongPinRefused() {
        assertTrue(api.requestPin(new ParamReqRequestPin(PHONE, 1, null)).isSuccess());
        String pin = server.pinFor(PHONE);
        String wrong = pin.equals("0000") ? "1111" : "0000";
        assertFalse(api.registerPin(auth(wrong)).isSuccess());
        assertTrue(api.registerPin(auth(pin)).isSuccess());
        assertNotNull(api.getUserPrefences(auth(pin)).getUserProfile());
    }

    @Test
    public void districtsAndConfigPerUser() {
        ParamRespDistricts districts = api.getDistricts();
        assertEquals(2, districts.getDistrictList().size());
        assertTrue(districts.getDistrictList().get(0).getBound_latne() > districts.getDistrictList().get(0).getBound_latsw());
        ParamRespConfig anonymous = api.getConfig(new ParamReqAuthRec("", "", 2, "", "", "", ""));
        assertEquals(2, anonymous.getDistrictInfo().getIdx());
        assertTrue(anonymous.getCouponList().isEmpty());
        ParamRespConfig user = api.getConfig(register());
        assertEquals(1, user.getDistrictInfo().getIdx());
        assertFalse(user.getCouponList().isEmpty());
        assertNotNull(user.getClientInfo().getRefInviterCode());
    }

    @Test
    public void checkOrderPricesByRouteAndExtrasAndRefusesAddressOutsideDistrict() throws Exception {
        ParamReqAuthRec rec = register();
        SerializedAddress from = new SerializedMapAddress(56.82, 53.12, 10, null);
        SerializedAddress near = new SerializedMapAddress(56.83, 53.13, 10, null);
        SerializedAddress far = new SerializedMapAddress(56.88, 53.28, 10, null);
        ParamRespCheckOrder shortTrip = api.getCheckOrder(order(rec, Arrays.asList(from, near), 1, new ArrayList<>()));
        ParamRespCheckOrder longTrip = api.getCheckOrder(order(rec, Arrays.asList(from, far), 1, new ArrayList<>()));
        ParamRespCheckOrder withSeat = api.getCheckOrder(order(rec, Arrays.asList(from, far), 1,
                Arrays.asList(new ParamReqOrderFeatureInfo(1, true))));
        assertEquals(3, longTrip.getEstimCostList().size());
        assertTrue(cost(longTrip, 1).compareTo(cost(shortTrip, 1)) > 0);
        assertTrue(cost(longTrip, 2).compareTo(cost(longTrip, 1)) > 0);
        assertEquals(cost(longTrip, 1).add(new BigDecimal(100)), cost(withSeat, 1));
        assertTrue(longTrip.getResponseErrorInfoList().isEmpty());

        // idx 43 is a building of the other district
        ParamRespCheckOrder outside = api.getCheckOrder(order(rec, Arrays.asList(from, new SerializedLimeBuildingAddress(43, null)), 1, null));
        assertEquals("03", outside.getResponseErrorInfoList().get(0).getCode());
        assertEquals("43", outside.getResponseErrorInfoList().get(0).getMessage());
    }

    @Test
    public void createdOrderAdvancesToFinishedAndRejectedOneIsCancelled() {
        ParamReqAuthRec rec = register();
        ParamReqOrder req = order(rec, Arrays.asList(new SerializedLimeBuildingAddress(5, "gate"), new SerializedMapAddress(56.88, 53.28, 10, null)),
                1, null);
        assertTrue(api.createOrder(req).getRespCheckOrder().getResponseErrorInfoList().isEmpty());
        ParamReqOrderAction action = new ParamReqOrderAction();
        action.setAuthrec(rec);
        action.setRefid(req.getRefid());
        assertEquals(1, api.getCurrentOrderInfo(action).getState());
        server.advance(StandInServer.SEARCH_MS);
        ParamRespOrderInfo coming = api.getCurrentOrderInfo(action);
        assertEquals(3, coming.getState());
        server.advance(coming.getAutoinfo().getWaiting() * 60_000L);
        assertEquals(4, api.getCurrentOrderInfo(action).getState());
        server.advance(StandInServer.BOARDING_MS);
        assertEquals(5, api.getCurrentOrderInfo(action).getState());
        server.advance(3_600_000);
        ParamRespOrderInfo done = api.getCurrentOrderInfo(action);
        assertEquals(6, done.getState());
        assertEquals(done.getEstimCostInfo().getCost(), done.getTripInfo().getCost());
        assertFalse(api.doReject(action).isSuccess());

        ParamReqOrder second = order(rec, req.getAddresses(), 2, null);
        api.createOrder(second);
        action.setRefid(second.getRefid());
        assertTrue(api.doReject(action).isSuccess());
        assertEquals(7, api.getCurrentOrderInfo(action).getState());
    }

    @Test
    public void wrongProtocolVersionAndUnknownUserReachCallersAsTheirExceptions() {
        try {
            api.getCheckOrder(order(auth("9999"), new ArrayList<>(), 1, null));
            fail();
        } catch (NeedReloginError expected) {
            // 420 with a NeedReloginError body, unwrapped for the check-order caller
        } catch (Exception other) {
            throw new AssertionError(other);
        }
        try {
            api.getConfig(auth("9999"));
            fail();
        } catch (WrappedPublicException expected) {
            assertTrue(expected.getCause() instanceof NeedReloginError);
        }
        server.setProtocolVersion(3);
        try {
            api.getDistricts();
            fail();
        } catch (WrongAPIProtocolVersionException expected) {
            // 418
        }
    }
}
