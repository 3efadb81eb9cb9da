/*
 * Each instance keeps the last dialog it built so it can refuse to open a second one over it.
 */
package webview;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import callbacks.DialogCallback;

/**
 * A full-screen dialog showing a page in a WebView. Closing it calls onConfirm.
 */
public class WebViewDialog {
    private Dialog dialog;

    public void show(Activity activity, String url, DialogCallback callback) {
        // A second show while one is open is ignored, and its callback is never called.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        WebView webView = new WebView(activity);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        // This fires on any dismissal, back press included, so onConfirm runs once per shown
        // dialog.
        dialog.setOnDismissListener(d -> callback.onConfirm());
        dialog.show();
    }
}
