/*
 * Keeps one app-wide stack of live activities, which BaseActivity pushes in onCreate and removes
 * in onDestroy, so any code can reach the top activity or finish activities by class or all at
 * once. Each finish method takes the activity off the stack before calling finish, so the later
 * removeActivity from onDestroy finds nothing left to remove.
 */
package com.quatarel.moland.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理: BaseActivity adds itself in onCreate and leaves in onDestroy.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前 (最后加入的) Activity, 没有时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束当前 Activity
     */
    public void finishActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束该类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because removing from the stack while iterating over it directly would
        // throw a ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    public int getAllActivitySize() {
        return activityStack.size();
    }
}
