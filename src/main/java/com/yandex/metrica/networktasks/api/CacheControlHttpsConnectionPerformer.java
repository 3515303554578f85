/*
 * Sends an HTTPS request carrying the client's previous ETag and reports the outcome through one
 * Client callback. A 200 response goes to onResponse with the new ETag and the body, and a 304
 * response goes to onNotModified. Any other code, or any Throwable thrown in the try block, goes
 * to onError.
 */
package com.yandex.metrica.networktasks.api;

import com.yandex.metrica.network.Response;

import java.util.List;

import javax.net.ssl.SSLSocketFactory;

public class CacheControlHttpsConnectionPerformer {

    private final ETagHttpRequester requester;
    private final SSLSocketFactory sslSocketFactory;

    /**
     * Takes the requester from outside; the public constructor below creates a new
     * ETagHttpRequester instead.
     */
    CacheControlHttpsConnectionPerformer(ETagHttpRequester requester, SSLSocketFactory sslSocketFactory) {
        this.requester = requester;
        this.sslSocketFactory = sslSocketFactory;
    }

    public CacheControlHttpsConnectionPerformer(SSLSocketFactory sslSocketFactory) {
        this(new ETagHttpRequester(), sslSocketFactory);
    }

    public void performRequest(String url, Client client) {
        try {
            Response response = requester.execute(client.getOldETag(), url, sslSocketFactory);

            int responseCode = response.getCode();
            if (responseCode == 200) {
                List<String> eTagList = response.getHeaders().get("ETag");
                final String eTag;
                // Only the first ETag value is used; a missing header, an empty list or a null
                // first value all become the empty string.
                if (eTagList != null && eTagList.size() > 0 && eTagList.get(0) != null) {
                    eTag = eTagList.get(0);
                } else {
                    eTag = "";
                }
                client.onResponse(eTag, response.getResponseData());
                return;
            } else if (responseCode == 304) {
                client.onNotModified();
                return;
            }
        } catch (Throwable ignored) {
            // any failure is reported through onError below
        }
        // Because the callbacks run inside the try, a throw from onResponse or onNotModified also
        // ends here, so the client can receive onError after one of them.
        client.onError();
    }


    public interface Client {
        String getOldETag();

        void onNotModified();

        void onResponse(String newETag, byte[] content);

        void onError();
    }
}
