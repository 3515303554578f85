/*
 * Maps each ApiService method to an endpoint name, appends that name to the current base URL, and
 * runs the call through one of three helpers. postRequest uses the short client, while
 * postLongRequest and getLongRequest use the long client. All three share urlIndex and failCount:
 * each ResourceAccessException calls recordFailure, and each successful exchange clears the count.
 * Several methods catch every exception, log it and return null. getCheckOrder unwraps a
 * NeedReloginError from a WrappedPublicException so that callers receive it as a checked
 * PublicException.
 */
package app.net;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.taxiclient.webAPIv2.ParamReqAddressInfoList;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqChangeOrderOptionToAlternate;
import lime.taxi.taxiclient.webAPIv2.ParamReqChatMessage;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedback;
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
import lime.taxi.taxiclient.webAPIv2.ParamRespHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespMapRouting;
import lime.taxi.taxiclient.webAPIv2.ParamRespNearestMapAdr;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderChat;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import app.geo.CrashLogger;
import app.geo.DateDeserializer;
import app.geo.DateSerializer;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Sends every API call to one of several base URLs, each ending in "taxiclient/2/". Four
 * ResourceAccessException failures in a row move calls to the next URL. There are two clients: shortClient waits 10 s, and
 * longClient waits 120 s for order history, card payment and order images.
 */
public class WebApiClient implements ApiService {
	private RestTemplate shortClient;
	private RestTemplate longClient;
	private CrashLogger log = CrashLogger.getInstance();
	/**
	 * Position in urls of the base URL in use; switchUrl advances it modulo urls.size(), so it
	 * wraps back to 0 after the last entry.
	 */
	private int urlIndex = 0;
	/**
	 * Counts consecutive connection-level failures across short and long calls alike; any
	 * successful exchange sets it back to 0.
	 */
	private int failCount = 0;
	/**
	 * Holds only non-null, non-empty hosts. At least one must be given, or currentUrl fails on an
	 * empty list and switchUrl takes a modulo of zero.
	 */
	private final List urls = new ArrayList();

	public WebApiClient(String[] hosts) {
		for (String host : hosts) {
			if (host != null && !"".equals(host)) {
				// The host is joined with no separator, so it needs a trailing slash for
				// "taxiclient/2/" to form its own path segment.
				urls.add(URI.create(host + "taxiclient/2/"));
			}
		}

		shortClient = createClient(10000);
		longClient = createClient(120000);
	}

	// Unwraps the cause of a WrappedPublicException and rethrows it when it matches the given error class
	private Object rethrowPublic(String apiMethod, Object params, Class resultClass, boolean nullAllowed, Class publicErrorClass) throws PublicException {
		try {
			return postRequest(apiMethod, params, resultClass, nullAllowed);
		} catch (WrappedPublicException ex) {
			Throwable cause = ex.getCause();
			// isAssignableFrom also accepts subclasses of the given error class; any other cause
			// leaves the original wrapper to propagate.
			if (publicErrorClass.isAssignableFrom(cause.getClass())) {
				throw (PublicException) cause;
			}
			throw ex;
		}
	}

	// After 4 failures in a row the next URL prefix is used
	private void recordFailure() {
		log.flush();
		failCount++;

		// Trace with three URLs: failures 1 to 3 keep urlIndex, and the fourth clears the count
		// and moves the index from 2 to (2+1)%3 = 0.
		if (failCount >= 4) {
			resetFailures();
			switchUrl();
		}
	}

	private void resetFailures() {
		failCount = 0;
	}

	private void switchUrl() {
		log.flush();
		urlIndex = (urlIndex + 1) % urls.size();
		log.logInfo("current UrlPrefix=" + currentUrl());
	}

	/**
	 * Only ResourceAccessException counts toward switching URLs. Any other throwable is logged and rethrown
	 * without touching failCount.
	 */
	private Object postRequest(String apiMethod, Object params, Class resultClass, boolean nullAllowed) {
		String url = buildUrl(apiMethod);
		String s = params == null ? "with no params" : "params=" + params.toString();
		log.log(true, "REST POST invoke beg url=" + url + " " + s);
		Object result;
		try {
			// params is written as JSON by the Jackson converter, and error statuses go through
			// ApiResponseHandler rather than reaching this catch as connection failures.
			result = shortClient.postForObject(url, params, resultClass);
		}
		catch(ResourceAccessException ex) {
			recordFailure();
			throw ex;
		}
		catch(Throwable ex) {
			log.log(true, "exception=" + ex);
			throw ex;
		}
		// The count is cleared before the null check, so a null reply still counts as a working
		// connection even when it is then rejected.
		resetFailures();
		String resStr = result == null ? "with no result" : "result=" + result.toString();
		log.log(true, "REST POST invoke end url=" + url + " " + resStr);

		if (!nullAllowed && result == null) {
			throw new RestClientException("Null result not expected");
		}

		return result;
	}

	private RestTemplate createClient(int timeoutMS) {
		// Both clients come from this method and differ only in timeout, so converters, mapper and
		// error handler behave the same for short and long calls.
		HttpComponentsClientHttpRequestFactory settings = new HttpComponentsClientHttpRequestFactory(HttpClients.createApacheClient());
		settings.setConnectTimeout(timeoutMS);
		settings.setReadTimeout(timeoutMS);
		RestTemplate client = new RestTemplate();
		client.setRequestFactory(settings);
		ObjectMapper mapper = createMapper();
		client.setErrorHandler(new ApiResponseHandler(mapper));

		// These replace RestTemplate's default converters: JSON goes through the shared mapper,
		// and byte[] results such as images use the byte-array converter.
		List converters = new ArrayList();
		MappingJackson2HttpMessageConverter jacksonConverter = new MappingJackson2HttpMessageConverter();
		jacksonConverter.setObjectMapper(mapper);
		converters.add(jacksonConverter);
		converters.add(new ByteArrayHttpMessageConverter());

		client.setMessageConverters(converters);
		return client;
	}

	/**
	 * Unlike postRequest, this method lets non-connection exceptions pass without logging them,
	 * and it also logs the elapsed time.
	 */
	private Object postLongRequest(String apiMethod, Object params, Class resultClass, boolean nullAllowed) {
		String url = buildUrl(apiMethod);
		String s = params == null ? "with no params" : "params=" + params.toString();
		log.log(true, "REST long POST invoke beg url=" + url + " " + s);
		// nanoTime divided twice by 1000 gives milliseconds on a monotonic clock; only the
		// difference dt is meaningful.
		long t0 = System.nanoTime() / 1000/1000;

		Object result;
		try {
			result = longClient.postForObject(url, params, resultClass);
		}
		catch(ResourceAccessException ex) {
			recordFailure();
			throw ex;
		}

		resetFailures();
		long dt = System.nanoTime() / 1000/1000 - t0;
		String resStr = result == null ? "with no result" : "result=" + result.toString();
		log.log(true, "REST long POST invoke end url=" + url + " time="+dt+"ms result=" + resStr);

		if (!nullAllowed && result == null) {
			throw new RestClientException("Null result not expected");
		}

		return result;
	}

	/**
	 * Public and static so that the same Date serializer and deserializer pair can be used outside
	 * this class; here it feeds both the converter and the error handler.
	 */
	public static ObjectMapper createMapper() {
		ObjectMapper mapper = new ObjectMapper();

		SimpleModule customDateMod = new SimpleModule("CustomDateModule", new Version(1, 0, 0, null));
		customDateMod.addDeserializer(Date.class, new DateDeserializer());
		customDateMod.addSerializer(Date.class, new DateSerializer());
		mapper.registerModule(customDateMod);
		return mapper;
	}

	/**
	 * Resolves the prefix at call time, so a switch made by another call's failure affects only
	 * requests built afterwards.
	 */
	private String buildUrl(String apiCommand) {
		return currentUrl() + apiCommand;
	}

	private Object getLongRequest(String apiMethod, String query, Class resultClass, boolean nullAllowed) {
		String url = buildUrl(apiMethod);
		if (query != null) {
			// The query is appended exactly as given, with no encoding; getOrderImage passes
			// "refid=" plus the order id.
			url += "?" + query;
		}
		log.log(true, "REST long GET invoke beg url=" + url);
		long t0 = System.nanoTime() / 1000/1000;

		Object result;
		try {
			result = longClient.getForObject(url, resultClass);
		}
		catch(ResourceAccessException ex) {
			recordFailure();
			throw ex;
		}

		resetFailures();
		long dt = System.nanoTime() / 1000/1000 - t0;
		String resStr = result == null ? "with no result" : "result=" + result.toString();
		log.log(true, "REST long GET invoke end url=" + url + " time="+dt+"ms result=" + resStr);

		// The result is returned as received, with no null check.
		return result;
	}

	private URI currentUrl() {
		return (URI) urls.get(urlIndex);
	}

	@Override
	public ParamRespSucces addFeedback(ParamReqFeedback params) {
		try {
			return (ParamRespSucces) postRequest("addfeedback", params, ParamRespSucces.class, false);
		} catch (Exception ex) {
			log.logWithException(false, "Error sending feedback!", ex);
			return null;
		}
	}

	@Override
	public ParamRespSucces changeOrder(ParamReqOrderChange params) {
		return (ParamRespSucces) postRequest("changeOrder", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespCreateOrder createOrder(ParamReqOrder params) {
		return (ParamRespCreateOrder) postRequest("createorder", params, ParamRespCreateOrder.class, false);
	}

	@Override
	public ParamRespSucces deleteAccount(ParamReqAuthRec params) {
		return (ParamRespSucces) postRequest("deleteaccount", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces deleteBindCard(ParamReqCardBindDelete params) {
		return (ParamRespSucces) postRequest("deletebindcard", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces deleteHistoryOrder(ParamReqOrderAction params) {
		// nullAllowed is true, so an empty reply is returned as null rather than raising
		// RestClientException.
		return (ParamRespSucces) postRequest("deletehistoryorder", params, ParamRespSucces.class, true);
	}

	@Override
	public String request(String refid, String phone) {
		// Only builds a URL and sends nothing; refid and phone are inserted as given, with the
		// phone value carried in the autoid parameter.
		return String.format("%s?refid=%s&autoid=%s", buildUrl("getorderimage"), refid, phone);
	}

	@Override
	public ParamRespSucces doCallDisp(ParamReqOrderAction params) {
		return (ParamRespSucces) postRequest("docalldisp", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces doCallVoditel(ParamReqOrderAction params) {
		return (ParamRespSucces) postRequest("docallvoditel", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces doChangeOrderOptionToAlternate(ParamReqChangeOrderOptionToAlternate params) {
		return (ParamRespSucces) postRequest("dochangeorderoption", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces doConfirm(ParamReqOrderAction params) {
		// Like addFeedback, this swallows every exception and returns null on failure.
		try {
			return (ParamRespSucces) postRequest("doconfirm", params, ParamRespSucces.class, false);
		} catch (Exception ex) {
			log.logWithException(false, "Error sending order confirmation!", ex);
			return null;
		}
	}

	@Override
	public ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction params) {
		try {
			return (ParamRespSucces) postRequest("doconfirmautoarrived", params, ParamRespSucces.class, false);
		} catch (Exception ex) {
			log.logWithException(false, "Error while sending autoarrived confirmation!", ex);
			return null;
		}
	}

	@Override
	public ParamRespSucces doConfirmTaxStartWait(ParamReqOrderAction params) {
		try {
			return (ParamRespSucces) postRequest("doconfirmtaxstartwait", params, ParamRespSucces.class, false);
		} catch (Exception ex) {
			log.logWithException(false, "Error while sending taxstartwait confirmation!", ex);
			return null;
		}
	}

	@Override
	public ParamRespSucces doReject(ParamReqOrderAction params) {
		return (ParamRespSucces) postRequest("doreject", params, ParamRespSucces.class, false);
	}

	@Override
	public byte[] getAutoImage(ParamReqAutoImage params) {
		try {
			// nullAllowed is false, so an empty body raises RestClientException inside the try,
			// and the caller gets null just as for any other failure.
			return (byte[]) postRequest("getautoimage", params, byte[].class, false);
		} catch (Exception ex) {
			log.logWithException(false, "Error while retriving car image!", ex);
			return null;
		}
	}

	@Override
	public ParamRespCardBinds getCardBinds(ParamReqAuthRec params) {
		return (ParamRespCardBinds) postRequest("getcardbinds", params, ParamRespCardBinds.class, false);
	}

	@Override
	public ParamRespCheckOrder getCheckOrder(ParamReqOrder params) throws PublicException {
		// Only NeedReloginError, or a subclass of it, comes out unwrapped; other wrapped public
		// errors propagate as WrappedPublicException.
		return (ParamRespCheckOrder) rethrowPublic("checkorderparams", params, ParamRespCheckOrder.class, false, NeedReloginError.class);
	}

	@Override
	public ParamRespConfig getConfig(ParamReqAuthRec params) {
		return (ParamRespConfig) postRequest("getconfig", params, ParamRespConfig.class, false);
	}

	@Override
	public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction params) {
		// nullAllowed is true here, so a null answer is returned to the caller instead of raising
		// RestClientException.
		return (ParamRespOrderInfo) postRequest("getorderinfo", params, ParamRespOrderInfo.class, true);
	}

	@Override
	public ParamRespDistricts getDistricts() {
		// No params are sent, so the request goes out with no body and the log reads "with no
		// params".
		return (ParamRespDistricts) postRequest("getdistricts", null, ParamRespDistricts.class, false);
	}

	@Override
	public ParamRespFeedbackData getFeedbackData(ParamReqFeedbackData params) {
		return (ParamRespFeedbackData) postRequest("getfeedbackdata", params, ParamRespFeedbackData.class, false);
	}

	@Override
	public ParamRespAddress getInfoAdr(ParamReqAddressInfoList params) {
		return (ParamRespAddress) postRequest("getaddressesinfo", params, ParamRespAddress.class, false);
	}

	@Override
	public ParamRespAddress getNearestAdr(ParamReqNearestAdr params) {
		// The address lookups and suggestions here accept a null reply and pass it on to the
		// caller.
		return (ParamRespAddress) postRequest("getnearestadr", params, ParamRespAddress.class, true);
	}

	@Override
	public ParamRespNearestMapAdr getNearestMapAdr(ParamReqNearestMapAdr params) {
		return (ParamRespNearestMapAdr) postRequest("getnearestmapadr", params, ParamRespNearestMapAdr.class, true);
	}

	@Override
	public ParamRespOrderChat getOrderChat(ParamReqOrderAction params) {
		return (ParamRespOrderChat) postRequest("getorderchat", params, ParamRespOrderChat.class, true);
	}

	@Override
	public ParamRespOrderHistory getOrderHistory(ParamReqAuthRec params) {
		// Uses the long client, so timing is logged and any failure still counts toward switching
		// the URL.
		return (ParamRespOrderHistory) postLongRequest("getorderhistory", params, ParamRespOrderHistory.class, false);
	}

	@Override
	public byte[] getOrderImage(String orderId) {
		try {
			// A GET request, unlike the other calls, with refid in the query string; exceptions
			// are logged and turned into null.
			return (byte[]) getLongRequest("getorderimage", "refid=" + orderId, byte[].class, true);
		} catch(Exception ex) {
			log.logWithException(false, "Error while retriving order image!", ex);
			return null;
		}
	}

	@Override
	public ParamRespAddress getSuggestAdr(ParamReqSuggestAdr params) {
		return (ParamRespAddress) postRequest("getsuggestadr", params, ParamRespAddress.class, true);
	}

	@Override
	public ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail params) {
		return (ParamRespAddress) postRequest("getsuggestadrdetail", params, ParamRespAddress.class, true);
	}

	@Override
	public ParamRespTrackData getTrackData(ParamReqTrackData params) {
		return (ParamRespTrackData) postRequest("gettrackdata", params, ParamRespTrackData.class, true);
	}

	@Override
	public ParamRespHistory getTripHistory(ParamReqAuthRec params) {
		return (ParamRespHistory) postRequest("gettriphistory", params, ParamRespHistory.class, true);
	}

	@Override
	public ParamRespUserPrefs getUserPrefences(ParamReqAuthRec params) {
		return (ParamRespUserPrefs) postRequest("getuserprefences", params, ParamRespUserPrefs.class, false);
	}

	@Override
	public ParamRespMapRouting mapRouting(ParamReqMapRouting params) {
		return (ParamRespMapRouting) postRequest("maprouting", params, ParamRespMapRouting.class, false);
	}

	@Override
	public ParamRespPayCardBind payBindCard(ParamReqCardBindPay params) {
		// Uses the long client as well, but unlike getOrderImage it lets exceptions reach the
		// caller.
		return (ParamRespPayCardBind) postLongRequest("paybindcard", params, ParamRespPayCardBind.class, false);
	}

	@Override
	public ParamRespSucces payByCash(ParamReqCardBindPay params) {
		// Returns null on an empty reply, whereas registerCard and registerPin below throw in that
		// case.
		return (ParamRespSucces) postRequest("paybycash", params, ParamRespSucces.class, true);
	}

	@Override
	public ParamRespSucces rateAuto(ParamReqRateAuto params) {
		try {
			// Rating failures are logged and returned as null instead of propagating.
			return (ParamRespSucces) postRequest("rateauto", params, ParamRespSucces.class, false);
		} catch(Exception ex) {
			log.logWithException(false, "Error sedning rate!", ex);
			return null;
		}
	}

	@Override
	public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend params) {
		return (ParamRespSucces) postRequest("registerasfriend", params, ParamRespSucces.class, true);
	}

	@Override
	public ParamRespRegisterCard registerCard(ParamReqAuthRec params) {
		return (ParamRespRegisterCard) postRequest("registercard", params, ParamRespRegisterCard.class, false);
	}

	@Override
	public ParamRespSucces registerPin(ParamReqAuthRec params) {
		return (ParamRespSucces) postRequest("registerpin", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces requestPin(ParamReqRequestPin params) {
		return (ParamRespSucces) postRequest("requestpin", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces sendChatMessage(ParamReqChatMessage params) {
		// A chat send accepts a null reply; sendFeedbackMessage below throws RestClientException
		// when it gets one.
		return (ParamRespSucces) postRequest("sendchatmessage", params, ParamRespSucces.class, true);
	}

	@Override
	public ParamRespSucces sendFeedbackMessage(ParamReqFeedbackMessage params) {
		return (ParamRespSucces) postRequest("sendfeedbackmessage", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces sendRegistrationFcmToken(ParamReqSendRegistrationFcmToken params) {
		// The two update calls below also reject a null reply through postRequest's check.
		return (ParamRespSucces) postRequest("sendregistrationfcmtoken", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo params) {
		return (ParamRespSucces) postRequest("updateclientinfo", params, ParamRespSucces.class, false);
	}

	@Override
	public ParamRespSucces updateUserPreferences(ParamReqUpdateUserPrefs params) {
		return (ParamRespSucces) postRequest("updateuserpreferences", params, ParamRespSucces.class, false);
	}
}
