package com.am.shitan.manager;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open activities, so that a screen can close others by class or close them all.
 * A finished activity leaves the stack when it is finished through here; entries already
 * finished elsewhere are dropped as they are met.
 */
public class AppManager {

    private static final Stack<Activity> sActivityStack = new Stack<>();
    private static final AppManager sInstance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return sInstance;
    }

    public static Stack<Activity> getActivityStack() {
        return sActivityStack;
    }

    public void addActivity(Activity activity) {
        sActivityStack.remove(activity);
        sActivityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            sActivityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> it = sActivityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes the activities above the newest one of the given class, which is then on top; with
     * none of that class on the stack nothing is finished.
     */
    public void returnToActivity(Class<?> cls) {
        boolean found = false;
        for (Activity activity : sActivityStack) {
            found |= activity.getClass().equals(cls);
        }
        while (found && !sActivityStack.isEmpty() && !sActivityStack.peek().getClass().equals(cls)) {
            finishActivity(sActivityStack.peek());
        }
    }

    public void finishAllActivity() {
        while (!sActivityStack.isEmpty()) {
            finishActivity(sActivityStack.peek());
        }
    }
}
