package app.net;

import f7.f_2;

import java.util.Collections;

import lime.taxi.key.lib.ngui.ClientApplication;

import app.http.k_2;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.apache.http.client.HttpClient;

import y6.a_2;

public abstract class HttpClients {

    /**
     * Passed to both builder calls in createApacheClient. It is never changed in this class.
     */
    private static int timeoutMs = 10000;

    /**
     * Returns null instead of throwing if building fails, so callers must check for null.
     */
    public static HttpClient createApacheClient() {
        try {
            a_2 connectionSpec = a_2.if__2()
                    .class_(timeoutMs)
                    .do__2();

            f_2 timeoutConfig = f_2.if__2()
                    .if__2(timeoutMs)
                    .do__2();

            return k_2.if__2()
                    .else_(timeoutConfig)
                    .case_(connectionSpec)
                    .try_()
                    .do__2();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Restricted to HTTP/1.1, with a 2,000,000-byte response cache in the application cache
     * directory. Any failure yields null.
     */
    public static OkHttpClient createOkHttpClient() {
        try {
            return new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .cache(new Cache(ClientApplication.getInstance().getCacheDir(), 2000000L))
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

}
