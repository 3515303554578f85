package lime.taxi.key.lib.ngui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import kotlin.Unit;

import app.res.AttrIds2;
import app.res.DrawableIds;

import lime.taxi.key.lib.ngui.utils.debounce.OnClickListenerDebounceKt;

public abstract class AbstractWebViewCardFragment extends AbstractBaseFragment {

    WebView webView = null;
    FrameLayout container;

    /**
     * Loads a page whose onload submits a hidden form, so the WebView performs a POST with
     * paramDic as fields. The URL, keys and values are HTML-escaped, e.g. "a?b=1&c=2" becomes
     * "a?b=1&amp;c=2" inside the attribute. An empty map posts no fields.
     */
    static protected void postForm(WebView webView, String url, Map<String, String> paramDic) {
        StringBuilder builder = new StringBuilder();
        builder.append("<html><head></head>");
        builder.append("<body onload='form1.submit()'>");
        builder.append(String.format("<form id='form1' action='%s' method='%s'>", TextUtils.htmlEncode(url), "post"));
        for (Map.Entry<String, String> param : paramDic.entrySet()) {
            builder.append(String.format("<input name='%s' type='hidden' value='%s' />",
                    TextUtils.htmlEncode(param.getKey()), TextUtils.htmlEncode(param.getValue())));
        }
        builder.append("</form></body></html>");
        String postData = builder.toString();
        // Data that is not base64 is read as a URL, so '%' and '#' (as in "&#39;") are escaped.
        webView.loadData(postData.replace("%", "%25").replace("#", "%23"), "text/html", "UTF-8");
    }

    protected void popBackStackIfAlive() {
        if (!isViewDestroyed()) {
            popBackStack();
        }
    }

    protected abstract void onSuccessUrl();

    protected abstract void onErrorUrl();

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // No dialog is shown or dismissed while the fragment is not started.
            if (!isStarted()) return;

            // -2 is the progress id used for page loading
            if (newProgress < 100) {
                showProgressDialog(-2, null);
            }

            // Any value below 100 shows the dialog, but the tag guard keeps it single. 100
            // dismisses it.
            if (newProgress == 100) {
                dismissProgress(-2);
            }
        }
    };

    // URLs containing "_blank" end the flow; "_error" marks a failure
    private boolean handleBlankUrl(String url) {
        // When getActivity() is null, the URL is not treated as an end marker and gets loaded
        // normally.
        if (getActivity() == null) return false;

        if (url.contains("_blank")) {
            // "_error" counts only inside a "_blank" URL, e.g. ".../_blank_error" calls onErrorUrl
            // and ".../_blank" calls onSuccessUrl.
            if (url.contains("_error")) {
                onErrorUrl();
            } else {
                onSuccessUrl();
            }
            return true;
        }
        return false;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            logger.logWarningText("onPageStarted url=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logger.logWarningText("shouldOverrideUrlLoading url=" + url);
            // Always returns true. Non-marker URLs are loaded explicitly into this same view, and
            // marker URLs are never loaded.
            if (!handleBlankUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    protected abstract String getTitleText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(AttrIds2.fragment_webview_card, container, false);
        TextView title = (TextView)view.findViewById(DrawableIds.title_text);
        title.setText(getTitleText());

        OnClickListenerDebounceKt.setOnClickListenerWithDebounce(view.findViewById(DrawableIds.cancel_button), this::onCancelClicked);

        this.container = (FrameLayout)view.findViewById(DrawableIds.webview_container);

        // The WebView outlives the fragment's view and is created once. onDetach removes it from the old
        // container, since addView fails for a view that still has a parent.
        if (webView == null) {
            webView = new WebView(getActivity());
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(false);
            // Needed for the onload form submit that postForm generates.
            settings.setJavaScriptEnabled(true);
        }

        this.container.addView(webView);
        return view;
    }

    /**
     * Returns null to satisfy the Unit-returning callback type.
     */
    private Unit onCancelClicked()
    {
        popBackStack();

        return null;
    }

    @Override
    public void onDetach() {
        // Detaches the kept WebView so the next onCreateView can add it to a fresh container.
        container.removeView(webView);
        super.onDetach();
    }
}
