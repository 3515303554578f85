/*
 * Checks how WebApiClient turns the server's error answers into exceptions for its callers. Before
 * the test a StandInServer is started, its base URL written to Settings under serverURL1, and the
 * client built from the two URLs Settings then returns; afterwards the server is stopped. Requests
 * are built from the auth and order helpers.
 */
package app.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderFeatureInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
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
        // Port 0 lets the server take a free port, which baseUrl then reports.
        server = new StandInServer(0);
        Settings settings = new Settings(ApplicationProvider.getApplicationContext());
        // The URL array for the client is read from Settings on the next line, so this write has
        // to come first.
        settings.writeObjectToSharedPreferences("serverURL1", server.baseUrl());
        api = new WebApiClient(new String[]{settings.getServerURL1(), settings.getServerURL2()});
    }

    @After
    public void stop() {
        server.stop();
    }

    private ParamReqAuthRec auth(String pin) {
        // The phone is fixed and only the PIN varies, so a test can send one that draws
        // NeedReloginError, as 9999 does below.
        return new ParamReqAuthRec(PHONE, pin, 1, "device", "model", "15", "1.0");
    }

    private static ParamReqOrder order(ParamReqAuthRec rec, List<SerializedAddress> addresses, Integer optionId, List<ParamReqOrderFeatureInfo> features) {
        // Each call gets a fresh random UUID string; the other arguments are nulls, false flags
        // and a zero amount.
        return new ParamReqOrder(rec, addresses, null, optionId, null, UUID.randomUUID().toString(), "Android", "model",
                false, false, false, null, null, features, null, BigDecimal.ZERO, null);
    }

    @Test
    public void wrongProtocolVersionAndUnknownUserReachCallersAsTheirExceptions() {
        try {
            // getCheckOrder is expected to throw NeedReloginError itself, while getConfig below
            // wraps the same server error in WrappedPublicException with it as the cause; the test
            // pins both shapes.
            api.getCheckOrder(order(auth("9999"), new ArrayList<>(), 1, null));
            fail();
        } catch (NeedReloginError expected) {
            // 420 with a NeedReloginError body, unwrapped for the check-order caller
        } catch (Exception other) {
            // Any other exception fails the test, carrying the original as its cause.
            throw new AssertionError(other);
        }
        try {
            api.getConfig(auth("9999"));
            fail();
        } catch (WrappedPublicException expected) {
            assertTrue(expected.getCause() instanceof NeedReloginError);
        }
        // Once the server's protocol version is switched, the next call, getDistricts, which takes
        // no auth record, must fail with WrongAPIProtocolVersionException.
        server.setProtocolVersion(3);
        try {
            api.getDistricts();
            fail();
        } catch (WrongAPIProtocolVersionException expected) {
            // 418
        }
    }
}
