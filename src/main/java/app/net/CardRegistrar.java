package app.net;

import a9.f_2;
import a9.g_2;

import android.content.Context;

import b9.k_2;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.RegisterCard3dsInfo;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;

import lombok.SneakyThrows;

import app.geo.CrashLogger;

import app.http.HttpClientHolder;

import u8.i_2;

import parcel.l_2;
import parcel.m_2;

/**
 * Posts card details as a form to baseUrl + "/processform.do". When the reply holds an ACS URL, it
 * adds the 3-D Secure redirect data.
 */
public class CardRegistrar {
	private CrashLogger log = CrashLogger.getInstance();

	private k_2 client;

	public CardRegistrar() {
		// Uses a 10 s timeout.
		client = createClient(10000);
	}

	private k_2 createClient(int timeoutMS) {
		i_2 settings = new i_2(HttpClientHolder.getInstance().build());
		settings.this_(timeoutMS);
		settings.case_(timeoutMS);
		k_2 client = new k_2();
		client.for_(settings);
		return client;
	}

	public static void initTls(Context context) {
		try {
			SSLContext.getInstance("TLSv1.2");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		try {
			v2.a_2.do__2(context.getApplicationContext());
		} catch (m_2 e) {
			e.printStackTrace();
		} catch (l_2 e) {
			e.printStackTrace();
		}
	}

	@SneakyThrows
	public RegisterCardSBRFResp registerCard(String baseUrl, String orderId, String panNumber, String cardExpirationMonth, String cardExpirationYear, String cvcCode) {
		initTls(ClientApplication.getInstance());

		// This string is only for the log. PAN and CVC are replaced by *** so the card number and
		// code stay out of it; the real values go only into formParams.
		String body = "MDORDER="+orderId+"&$PAN=***&$CVC=***&YYYY="+cardExpirationYear+"&MM="+
				cardExpirationMonth+"&TEXT=Card Holder&language=ru";
		String url = baseUrl + "/processform.do";
		log.log(true, "REST SBRF POST invoke beg url=" + url + " with " + body);

		try {
			t8.c_2 formOptions = new t8.c_2();
			formOptions.public_(t8.k_2.break_);

			g_2 formParams = new f_2();
			formParams.do__2("MDORDER", orderId);
			formParams.do__2("$PAN", panNumber);
			formParams.do__2("$CVC", cvcCode);
			formParams.do__2("YYYY", cardExpirationYear);
			formParams.do__2("MM", cardExpirationMonth);
			formParams.do__2("TEXT", "Card Holder");
			formParams.do__2("language", "ru");

			t8.b_2 formBody = new t8.b_2(formParams, formOptions);

			t8.b_2 formResponse = client.class_(url, formBody, String.class);

			log.log(true, "REST SBRF POST invoke s" + formResponse);

			RegisterCardSBRFResp response = new ObjectMapper().readValue((String)formResponse.do__2(), RegisterCardSBRFResp.class);

			// A null or empty acsUrl leaves regCardInfo unset. Otherwise MD is set to orderId, and
			// PaReq and TermUrl are copied from the reply.
			if (response.acsUrl != null && !"".equals(response.acsUrl)) {
				RegisterCard3dsInfo info = new RegisterCard3dsInfo();
				response.regCardInfo = info;
				info.url = response.acsUrl;
				info.params.put("MD", orderId);
				response.regCardInfo.params.put("PaReq", response.paReq);
				response.regCardInfo.params.put("TermUrl", response.termUrl);
			}

			return response;
		} catch(b9.g_2 ex) {
			throw ex;
		} catch(Exception ex) {
			log.log(true, "exception=" + ex);
			throw ex;
		}
	}
}
