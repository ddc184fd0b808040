/*
 * Shows a web page full screen in portrait under a title bar whose back arrow closes the screen.
 * onCreate prepares the window, inflates the layout, binds the views through ButterKnife, sets the
 * title and the WebView settings, loads a page and attaches a progress listener. onDestroy tears
 * the WebView down and then releases the bindings. The title and the address come from the "title"
 * and "content" intent extras when present; otherwise they come from a string resource and a fixed
 * address.
 */
package com.am.shitan.ui.other;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class AgreementWebActivity extends AppCompatActivity {
    @BindView(R.id.webView)
    WebView mWeb;
    @BindView(R.id.pb)
    ProgressBar mPb;
    private Unbinder mBind;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature inside it is refused once
        // content has been added.
        doBeforeSetContentView();
        setContentView(R.layout.activity_agreement_web);

        // Binding needs the inflated layout, so it follows setContentView; the returned Unbinder
        // is released in onDestroy.
        mBind = ButterKnife.bind(this);

        if (getIntent().hasExtra("title")) {
            mTvTitle.setText(getIntent().getStringExtra("title"));
        } else {
            mTvTitle.setText(BaseApplication.getAppResources().getString(R.string.user_agreement));
        }
        WebSettings webSettings = mWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Each load goes to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // With the wide viewport below, a wide page is scaled down on open so its full width fits
        // the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        mWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWeb.setHorizontalScrollBarEnabled(false);
        // The "content" extra is read as an address to load, not as HTML text; without it a fixed
        // address is loaded.
        if (getIntent().hasExtra("content")) {
            mWeb.loadUrl(getIntent().getStringExtra("content"));
        } else {
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                mWeb.loadUrl("http://docs.example/regi/#/Cn");
            } else {
                mWeb.loadUrl("http://docs.example/regi/#/Cn");
            }
        }
        mWeb.setWebChromeClient(new WebChromeClient() {
            /**
             * 更新加载进度条，加载完成后隐藏
             */
            @Override
            public void onProgressChanged(WebView web, int progress) {
                // Below 100 the bar follows the load, so 40 sets it to 40; at 100 the bar is
                // hidden. The null checks matter because unbind sets mPb to null, and a progress
                // callback may still arrive after that.
                if (progress < 100) {
                    if (mPb != null) {
                        mPb.setProgress(progress);
                    }
                } else if (progress == 100) {
                    if (mPb != null)
                        mPb.setVisibility(View.GONE);
                }
            }

        });
    }

    private void doBeforeSetContentView() {
        AppManager.getAppManager().addActivity(this);
        // 无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // API 21 and up get a transparent status bar that the app draws, with the layout extending
        // beneath it. API 19 and 20 only get a translucent status bar. Older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            // 内容延伸到透明状态栏下
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is cleared and destroyed before unbind, because unbind sets mWeb to null and
        // any call through it afterwards would throw.
        mWeb.clearHistory();
        mWeb.clearCache(true);
        mWeb.destroy();
        mBind.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
