/*
 * Fragment that shows a titled web page in a WebView, with the title and URL passed in its
 * arguments. Links whose host overlaps the starting URL's host stay inside the view, and any other
 * link is handed to an external app through ACTION_VIEW. The back key steps back through the page
 * history while there is one, and the close button leaves the fragment.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import kotlin.Unit;

import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;

import app.res.AttrIds2;
import app.res.DrawableIds;

public class frmBrowser extends AbstractBaseFragment {
    public static String TITLE_KEY = "title";
    public static String URL_KEY = "url";
    WebView webView;
    private String title;
    private String url;

    /**
     * The back step is sent as message 1 to a main-thread handler, so webView.goBack runs after
     * the key callback returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                goBack();
            }
        }
    };


    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // While history exists, both the down and up events of back are consumed, but only the up
        // event triggers goBack, so one press goes back one page. With no history, the key is not
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handler.sendEmptyMessage(1);
            }
            return true;
        }

        return false;
    }

    private Unit onCloseClicked() {
        popBackStack();
        // Returns null as the Unit that the debounce helper's callback type requires.
        return null;
    }

    public static frmBrowser newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(URL_KEY, url);

        frmBrowser frm = new frmBrowser();
        frm.setArguments(args);
        return frm;
    }

    private void goBack() {
        webView.goBack();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AttrIds2.browserLayout, container, false);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(TITLE_KEY);
            url = args.getString(URL_KEY);
        }

        webView = view.findViewById(DrawableIds.webViewId);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //ссылки на тот же хост открываем внутри WebView
                String host = Uri.parse(url).getHost();
                String baseHost = Uri.parse(frmBrowser.this.url).getHost();
                // Hosts match by substring in either direction, so a subdomain of the base host
                // stays inside, and so does the parent domain when the start URL is on a
                // subdomain.
                if (host != null && baseHost != null &&
                        (host.contains(baseHost) || baseHost.contains(host))) {
                    return false;
                }
                //А здесь запускаем браузер
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                view.getContext().startActivity(intent);
                // Returning true tells the WebView not to load the link itself.
                return true;
            }
        });

        webView.setOnKeyListener(this::onBackKey);
        WebSettings webSettings = webView.getSettings();
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);


        ((TextView)view.findViewById(DrawableIds.titleTextId)).setText(getTitle());
        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(
                view.findViewById(DrawableIds.closeButtonId),
                this::onCloseClicked);

        return view;
    }
}
