/*
 * Posts card data as a URL-encoded form to "processform.do" under a base URL given by the caller,
 * and parses the JSON reply into a RegisterCardSBRFResp. registerCard first runs initTls on the
 * application context. It then sends the form through a RestTemplate with a 10 s connect and read
 * timeout. When the reply carries an ACS URL, it attaches a RegisterCard3dsInfo that holds the 3-D
 * Secure form fields.
 */
package app.net;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.RegisterCard3dsInfo;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;

import lombok.SneakyThrows;

import app.geo.CrashLogger;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import org.apache.http.impl.client.HttpClientBuilder;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class CardRegistrar {
	private CrashLogger log = CrashLogger.getInstance();

	private RestTemplate client;

	public CardRegistrar() {
		// One client per instance is shared by every registerCard call, and the 10000 ms limit
		// applies to both connecting and reading.
		client = createClient(10000);
	}

	private RestTemplate createClient(int timeoutMS) {
		HttpComponentsClientHttpRequestFactory settings = new HttpComponentsClientHttpRequestFactory(HttpClientBuilder.create().build());
		settings.setConnectTimeout(timeoutMS);
		settings.setReadTimeout(timeoutMS);
		RestTemplate client = new RestTemplate();
		client.setRequestFactory(settings);
		return client;
	}

	public static void initTls(Context context) {
		try {
			SSLContext.getInstance("TLSv1.2");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			// Failures here are printed and swallowed, so a device without usable Google Play
			// services still goes on to the request with its existing security provider.
			ProviderInstaller.installIfNeeded(context.getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
	}

	@SneakyThrows
	public RegisterCardSBRFResp registerCard(String baseUrl, String orderId, String panNumber, String cardExpirationMonth, String cardExpirationYear, String cvcCode) {
		initTls(ClientApplication.getInstance());

		// This string only feeds the log line below, with PAN and CVC masked; the request itself
		// is built from formParams.
		String body = "MDORDER="+orderId+"&$PAN=***&$CVC=***&YYYY="+cardExpirationYear+"&MM="+
				cardExpirationMonth+"&TEXT=Card Holder&language=ru";
		String url = baseUrl + "/processform.do";
		log.log(true, "REST SBRF POST invoke beg url=" + url + " with " + body);

		try {
			HttpHeaders formOptions = new HttpHeaders();
			formOptions.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

			MultiValueMap formParams = new LinkedMultiValueMap();
			formParams.add("MDORDER", orderId);
			formParams.add("$PAN", panNumber);
			formParams.add("$CVC", cvcCode);
			formParams.add("YYYY", cardExpirationYear);
			formParams.add("MM", cardExpirationMonth);
			formParams.add("TEXT", "Card Holder");
			formParams.add("language", "ru");

			HttpEntity formBody = new HttpEntity(formParams, formOptions);

			// The body is read as a raw String and parsed below by a new ObjectMapper, not by the
			// client's converters.
			HttpEntity formResponse = client.postForEntity(url, formBody, String.class);

			log.log(true, "REST SBRF POST invoke s" + formResponse);

			RegisterCardSBRFResp response = new ObjectMapper().readValue((String)formResponse.getBody(), RegisterCardSBRFResp.class);

			// A null or empty acsUrl means there is no 3-D Secure step, and regCardInfo keeps
			// whatever value the parse gave it.
			if (response.acsUrl != null && !"".equals(response.acsUrl)) {
				RegisterCard3dsInfo info = new RegisterCard3dsInfo();
				response.regCardInfo = info;
				info.url = response.acsUrl;
				// MD carries the orderId argument, not a value taken from the reply.
				info.params.put("MD", orderId);
				response.regCardInfo.params.put("PaReq", response.paReq);
				response.regCardInfo.params.put("TermUrl", response.termUrl);
			}

			return response;
		} catch(ResourceAccessException ex) {
			throw ex;
		} catch(Exception ex) {
			log.log(true, "exception=" + ex);
			throw ex;
		}
	}
}
