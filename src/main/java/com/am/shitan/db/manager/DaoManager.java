/*
 * Opens the store on the first getInstance call and shares one session for the rest of the
 * process. The synchronized getter ensures only one helper and one open database are ever created.
 */
package com.am.shitan.db.manager;

import android.content.Context;

import com.am.shitan.greendao.DaoMaster;
import com.am.shitan.greendao.DaoSession;

/**
 * Opens the app's greenDAO store (the search history, file shitan.db) once and hands out its
 * session.
 */
public class DaoManager {
    private static final String DB_NAME = "shitan.db";
    private static DaoManager sInstance;
    private final DaoSession mDaoSession;

    private DaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DaoManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored, so the singleton keeps no activity alive,
            // whichever context the caller passes.
            sInstance = new DaoManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
