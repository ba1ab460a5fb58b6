/*
 * Shows the commission plans page from App_tkn.URL_Commissions_PLANS in a WebView with JavaScript
 * on. Link taps load inside the same view, a progress dialog covers each page load, and back steps
 * through the page history before leaving the screen.
 */
package com.jalvizo.scode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.jalvizo.R;
import com.jalvizo.etx.App_tkn;
import com.jalvizo.etx.ConnectionDetector;
import com.jalvizo.etx.Orbitappdialog;

public class Commission_Plans extends BaseActivity {

    private Toolbar toolbar;
    private ConnectionDetector cd = null;
    private Orbitappdialog dialog = null;
    private String session_id;
    private String method = "faq";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_commission_plans);
        setDrawerAndToolbar("Commission Plans");

        webView = (WebView) findViewById(R.id.webView1);

        startWebView(App_tkn.URL_Commissions_PLANS);


    }

    private void startWebView(String url) {
        webView.setWebViewClient(new WebViewClient() {
            // Shared by the callbacks below: created on the first resource load and cleared on
            // page finish, so the next load opens a new dialog.
            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Pages load many resources; the null check limits each page load to one dialog.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Commission_Plans.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If a page finishes before any resource load, progressDialog is null; the
                // resulting exception is caught and printed.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });
        // JavaScript is enabled before loadUrl, so the first page already runs with it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView's history first and only closes the screen when no
        // earlier page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
