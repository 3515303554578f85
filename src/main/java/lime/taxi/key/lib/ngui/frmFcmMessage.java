/*
 * Shows a push message from the intent extras, either as plain title and body text or in a
 * WebView. Payload type 2 loads the payload as a URL, and type 1 loads it as base64-encoded HTML.
 * Whatever is shown, the session's order price manager is told that the message was read.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.session.TaxiSessionManager;

import app.res.DrawableIds;
import app.res.AttrIds2;

public class frmFcmMessage extends Activity
{

    TextView titleView;
    TextView bodyView;
    WebView webView;
    LinearLayout textLayout;

    /**
     * Closes the message screen; its public View signature lets it serve as a click handler.
     */
    public void onClickBtnCansel (View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(AttrIds2.fcm_message);

        textLayout = (LinearLayout)this.findViewById(DrawableIds.layout_text);
        titleView = (TextView)this.findViewById(DrawableIds.text_title);
        bodyView = (TextView)this.findViewById(DrawableIds.text_body);

        webView = (WebView)this.findViewById(DrawableIds.web_view);
        webView.getSettings().setJavaScriptEnabled(true);


        Bundle bundleExtras = getIntent().getExtras();
        if (bundleExtras != null) {

            String title = bundleExtras.getString("title");
            String body = bundleExtras.getString("body");
            String payload = bundleExtras.getString("payload");
            String payloadtype = bundleExtras.getString("payloadtype");

            // Null, empty and "0" all mean plain text; any other value switches to the web view
            // and is parsed as an integer.
            if(payloadtype != null && !"".equals(payloadtype) && !String.valueOf(0).equals(payloadtype)) {

                textLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // url
                if (Integer.parseInt(payloadtype) == 2) {
                    webView.loadUrl(payload);
                }
                // html
                if (Integer.parseInt(payloadtype) == 1) {
                    webView.loadData(payload, "text/html; charset=utf-8", "base64");
                }

            } else {
                textLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                titleView.setText(title);
                bodyView.setText(body);
            }
        }

        final TaxiSessionManager appInstance = TaxiSessionManager.getInstance();
        // Runs even when no extras arrived, so opening the screen always reports the message as
        // read.
        appInstance.getOrderPriceManager().reportFcmRead();
    }

}
