package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;

/**
 * This is a WebViewActivity class for showing a web page from a given URL
 */
public class WebPg1 extends Activity implements View.OnClickListener{

    private Global globalClass;
    private WebView wv;
    private String headNAme, lk;
    private TextView head;
    private RelativeLayout botmLAy;
    private ProgressDialog pd;
    private ImageView reload, forward, backward, stop;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting custom font
        globalClass = new Global(WebPg1.this);
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());

        // Setting layout
        setContentView(R.layout.activity_web);

        // Bottom layout is initialized AND the buttons(back,forward,reload,stop) are also initialized
        botmLAy = (RelativeLayout) findViewById(R.id.relBottmWeb);
        backward = (ImageView) findViewById(R.id.backward);
        forward = (ImageView) findViewById(R.id.forward);
        reload = (ImageView) findViewById(R.id.reload);
        stop = (ImageView) findViewById(R.id.stopBtn);
        botmLAy.setVisibility(View.VISIBLE);

        // The buttons are registered with this activity's click handler
        forward.setOnClickListener(this);
        backward.setOnClickListener(this);
        reload.setOnClickListener(this);

        /**
         * The webview stopLoading() method is used to stop a webpage load by calling webView.stopLoading().
         * The clearView() method is used to clear the webpage content
         */

        stop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wv.stopLoading();
                // clearView blanks the content after stopping, so a half-loaded page is not left
                // on screen.
                wv.clearView();
            }
        });

        Intent intent = getIntent();
        lk = intent.getStringExtra("link");

        // Heading of this page is taken from the intent
        head = (TextView) findViewById(R.id.txtHeading);
        headNAme = intent.getStringExtra("head");
        head.setText(headNAme);

        // Progress dialog is displayed for fetching the webpage from URL
        pd = ProgressDialog.show(this, null, getResources().getString(R.string.loading));


        /*
        Zooming the webpage as per the screen size of the device
         */
        wv = (WebView) findViewById(R.id.WebView01);
        WebSettings webSettings = wv.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Multiple windows and automatic window opening are on, but no WebChromeClient is set, so
        // the view does not open new windows itself.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        wv.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pd.setCancelable(true);
                pd.setIndeterminate(true);
                pd.show();
            }

            public void onPageFinished(WebView view, String url) {
                pd.dismiss();
                wv.getUrl(); // navigated page url
            }

            // Load errors are ignored, so the dialog closes only through onPageFinished or by the
            // user cancelling it.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });

        /**
         * The webview LoadUrl() method to load a web pages (http, https or ftp) to the WebView control.
         */
        wv.loadUrl(lk);
        wv.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v == backward) wv.goBack();
        else if (v == forward) wv.goForward();
        else if (v == reload) wv.reload();
    }
}
