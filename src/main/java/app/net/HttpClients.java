/*
 * Static factories for the two HTTP client libraries in use, Apache HttpClient and OkHttp; each
 * returns null instead of throwing if building the client fails.
 */
package app.net;

import java.util.Collections;

import lime.taxi.key.lib.ngui.ClientApplication;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.HttpClientBuilder;

public abstract class HttpClients {

    /**
     * Used by the Apache client for both the socket read and connect timeouts, in milliseconds, so
     * 10000 means 10 seconds.
     */
    private static int timeoutMs = 10000;

    public static HttpClient createApacheClient() {
        try {
            SocketConfig connectionSpec = SocketConfig.custom()
                    .setSoTimeout(timeoutMs)
                    .build();

            RequestConfig timeoutConfig = RequestConfig.custom()
                    .setConnectTimeout(timeoutMs)
                    .build();

            // useSystemProperties also picks up proxy and related settings from JVM system
            // properties.
            return HttpClientBuilder.create()
                    .setDefaultRequestConfig(timeoutConfig)
                    .setDefaultSocketConfig(connectionSpec)
                    .useSystemProperties()
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    public static OkHttpClient createOkHttpClient() {
        try {
            // Only HTTP/1.1 is allowed, so HTTP/2 is never negotiated; the response cache lives in
            // the application cache directory and is capped at 2,000,000 bytes.
            return new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .cache(new Cache(ClientApplication.getInstance().getCacheDir(), 2000000L))
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

}
