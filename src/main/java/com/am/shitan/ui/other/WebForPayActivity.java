/*
 * Shows a payment page in a WebView, loading the URL from the launching intent's "content" extra
 * under a fixed order-pay title. Window setup runs before setContentView, and ButterKnife then
 * binds the views that the WebView settings and clients use. A chrome client drives the progress
 * bar, while a view client hands payment-scheme URLs to an external app and closes this screen.
 * The back button finishes the activity, and onDestroy tears down the WebView before releasing the
 * bindings.
 */
package com.am.shitan.ui.other;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.am.shitan.R;
import com.am.shitan.base.BaseApplication;
import com.am.shitan.manager.AppManager;

public class WebForPayActivity extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView mWeb;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requestWindowFeature takes effect only
        // before any content is added.
        doBeforeSetContentView();
        setContentView(R.layout.activity_agreement_web);
        // Binding right after setContentView fills mWeb, mPb, mIvBack and mTvTitle, and every line
        // below depends on those fields.
        mBind = ButterKnife.bind(this);

        mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.order_pay));
        WebSettings setting = mWeb.getSettings();
        setting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends each load to the network, so a cached copy of the payment page is
        // never shown.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDefaultTextEncodingName("utf-8");//设置编码格式
        setting.setAllowFileAccess(true);
        setting.setSavePassword(false);
        //设置可以支持缩放
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        //设置视图进行宽頁面
        setting.setLoadWithOverviewMode(true);
        //设置视图进行广泛的查询(比如meta viewport tags)
        setting.setUseWideViewPort(true);
        //自动加载图片
        setting.setLoadsImagesAutomatically(true);

        mWeb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.setHorizontalScrollBarEnabled(false);

        mWeb.loadUrl(getIntent().getStringExtra("content"));

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Values below 100 advance the bar, and exactly 100 hides it. The null checks
                // cover callbacks that arrive after unbind has nulled mPb.
                if (newProgress < 100) {
                    if (mPb != null) {
                        mPb.setProgress(newProgress);
                    }
                } else {
                    if (newProgress == 100) {
                        if (mPb != null) {
                            mPb.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        mWeb.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // WeChat / Alipay payment links are handed to the payment app
                if (url.startsWith("weixin://wap/pay?") || (url.startsWith("alipays://"))) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // finish closes this page once the payment app has been launched, so it does
                    // not stay behind that app.
                    finish();
                    // Returning true tells the WebView not to load the URL itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void doBeforeSetContentView() {
        AppManager.getAppManager().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // On Lollipop and later the status bar becomes transparent and the layout is drawn behind
        // it. KitKat has only the translucent-status flag, so that flag is used there instead, and
        // older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History and cache are cleared before destroy because the WebView must not be used after
        // destroy().
        mWeb.clearHistory();
        mWeb.clearCache(true);
        mWeb.destroy();
        // Unbind runs last, because it nulls mWeb, which the calls above still use.
        mBind.unbind();
    }
}
