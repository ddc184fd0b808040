package com.am.shitan.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.am.shitan.manager.AppManager;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens. onCreate sets the layout that getLayoutId names, binds the views and
 * then runs the hooks in this order: initWindow (before the content is set), registerEventBus,
 * readIntentExtras, init, initView, initViews, initData. onDestroy undoes the registration and
 * the binding. Each screen is on AppManager's stack from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected BaseActivity mActivity;
    private Unbinder mUnbinder;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        AppManager.getAppManager().addActivity(this);
        initWindow();
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        registerEventBus();
        readIntentExtras(savedInstanceState);
        init(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        releaseResources();
        AppManager.getActivityStack().remove(this);
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    protected void initWindow() {
    }

    protected void readIntentExtras(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void registerEventBus() {
    }

    protected void unregisterEventBus() {
    }

    protected void releaseResources() {
    }

    protected void handleMessage(Message msg) {
    }

    /**
     * Hands its messages to the activity's handleMessage while the activity is alive; it holds the
     * activity weakly so that pending messages do not keep a finished screen in memory.
     */
    public static class BaseHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        public BaseHandler(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }
}
