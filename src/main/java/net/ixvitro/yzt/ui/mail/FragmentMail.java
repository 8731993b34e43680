/*
 * Shows a web-based mail page inside a WebView, reloading it with the current user's token each
 * time the fragment resumes and swapping it for a blank page on pause. initView finds the WebView
 * and progress bar, then configures the WebView once. The two nested clients move the shared
 * progress bar through each page load. onKeyDown lets the back key step through the page history
 * before anything else handles it.
 */
package net.ixvitro.yzt.ui.mail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.ixvitro.yzt.R;
import net.ixvitro.yzt.common.base.FragmentBaseBusiness;
import net.ixvitro.yzt.common.config.UserConfig;

public class FragmentMail extends FragmentBaseBusiness{
    public static final String MAIL_URL = "https://www.mail-portal.example/";
    private WebView wvMail;
    private ProgressBar progressBar;
    @Override
    public void initView(Bundle extras) {
        wvMail = findView(R.id.wv_mail);
        progressBar = findView(R.id.pb_webview);
        initWebView();

    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_mail;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read from UserConfig on every resume rather than cached, so each reload
        // uses whatever token is current at that moment.
        wvMail.loadUrl(MAIL_URL+"dist?token="+ UserConfig.getInstance().getUserToken());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unloads the mail page while the fragment is hidden; because onResume loads it from
        // scratch, no page state survives a pause.
        wvMail.loadUrl("about:blank");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Starts on a software layer; onPageFinished switches the view to a hardware layer once a
        // page has finished loading.
        wvMail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wvMail.setWebViewClient(new BridgeWebViewClient());
        wvMail.setWebChromeClient(new BridgeWebChromeClient());
        processWebViewSetting();
    }

    private void processWebViewSetting() {
        WebSettings webSettings = wvMail.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode makes pages lay out at their own width and then zoom
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true); //允许文件访问
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true); //开启Application H5 Caches功能
        webSettings.setLoadsImagesAutomatically(true); //图片自动加载
        // The mixed-content setting only exists from API 21, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    class BridgeWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown at the start of every page load, including the about:blank load
            // from onPause.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Runs after every finished page, not only the first.
            wvMail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load, and the user gets no option to continue.
            handler.cancel(); //拒绝无效证书
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors only get default handling, so the progress bar is hidden only when
            // onPageFinished fires.
            super.onReceivedError(view, request, error);
        }
    }

    class BridgeWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, which matches ProgressBar's default maximum.
            progressBar.setProgress(newProgress);
        }
    }


    //键盘监听
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returns true only when there is WebView history to go back to; otherwise false
            // leaves the key to the caller, for example to close the screen.
            if (wvMail.canGoBack()) {
                wvMail.goBack();
                return true;
            }
        }
        return false;
    }
}
