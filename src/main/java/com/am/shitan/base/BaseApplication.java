package com.am.shitan.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The application object. It keeps itself as a static so that code without a Context can reach
 * the application's context and resources.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    /**
     * Set once the user has agreed to play videos over a mobile network, so the question is asked
     * once per process.
     */
    public static boolean mNoWifiCanPlay = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }
}
