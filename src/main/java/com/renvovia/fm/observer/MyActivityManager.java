/*
 * Eager singleton remembering the last resumed activity through a WeakReference, so holding it
 * does not keep a finished activity in memory.
 */
package com.renvovia.fm.observer;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity that was resumed last; BaseApplication reports each one.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> current;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        // Null before any activity is set, or once the referenced activity has been garbage
        // collected.
        return current != null ? current.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
