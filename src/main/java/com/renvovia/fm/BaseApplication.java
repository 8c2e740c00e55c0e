/*
 * Keeps app-wide state for the whole process and sets up shared services at startup. onCreate
 * stores this instance in a static field, starts the request layer and analytics, creates the
 * database wrapper, and registers lifecycle callbacks that report each resumed activity to
 * MyActivityManager. Other code reaches the instance through getApplication, which GlideHelper
 * uses, and reads or replaces the user and user mode through the getters and setters. None of this
 * is ready until onCreate has run.
 */
package com.renvovia.fm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jxlib.mediaplayer.model.SongInfo;
import com.renvovia.fm.observer.MyActivityManager;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.entity.UserData;
import com.renvovia.fm.sqlit.SqliteUtils;
import com.renvovia.fm.ui.UserMode;
import com.renvovia.fm.utils.MobclickAgentUtil;

/**
 * Holds the signed-in user, the user mode, the database and the song now playing, and starts the
 * request layer, the analytics and the tracking of the resumed activity.
 */
public class BaseApplication extends Application {
    public static final String ACTION_PLAY_OR_PAUSE = "com.renvovia.fm.ACTION_PLAY_OR_PAUSE";
    public static final String ACTION_NEXT = "com.renvovia.fm.ACTION_NEXT";
    public static final String ACTION_PRE = "com.renvovia.fm.ACTION_PRE";
    public static final String ACTION_FAVORITE = "com.renvovia.fm.ACTION_FAVORITE";
    public static final String ACTION_LYRICS = "com.renvovia.fm.ACTION_LYRICS";

    /**
     * Stays null until onCreate assigns it, so getApplication returns null if called before the
     * application is created.
     */
    private static BaseApplication mApplication;
    /**
     * Starts as an empty UserData whose int fields are all 0, so result is not 1 until a real
     * answer replaces it.
     */
    private UserData user = new UserData();
    /**
     * VISITOR until setUserMode switches it, for example to ZTOS_USER at sign-in.
     */
    private UserMode userMode = UserMode.VISITOR;
    /**
     * Null until onCreate creates it, so getSqliteUtils returns null before then.
     */
    private SqliteUtils sqliteUtils;
    private SongInfo curPlayingSong;

    public static BaseApplication getApplication() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so any of them that goes through getApplication already
        // gets this instance.
        mApplication = this;
        CommonRequest.init(this);
        MobclickAgentUtil.init(this);
        MobclickAgentUtil.setScenarioType(this);
        sqliteUtils = new SqliteUtils(this);
        // Only onActivityResumed does anything; the other callbacks are empty because the
        // interface requires them.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Resume rather than create is used, so an activity the user returns to from the
                // back stack becomes current again.
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns the stored object itself, so changes made through it are seen by every later caller.
     */
    public UserData getUser_2() {
        return user;
    }

    /**
     * Replaces the reference; getUser_2 returns the new object from then on, while a reference
     * taken earlier still points at the old one.
     */
    public void setUser(UserData user) {
        this.user = user;
    }

    public UserMode getUserMode() {
        return userMode;
    }

    public void setUserMode(UserMode userMode) {
        this.userMode = userMode;
    }

    public SqliteUtils getSqliteUtils() {
        return sqliteUtils;
    }

    public void setCurPlayingSong(SongInfo curPlayingSong) {
        this.curPlayingSong = curPlayingSong;
    }
}
