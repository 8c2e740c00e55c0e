package com.renvovia.fm.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Shows a panel and hides it again once it has been left alone for a few seconds.
 */
public abstract class HideControl {
    private static final long HIDE_DELAY = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            HideView();
        }
    };

    public abstract void HideView();

    public abstract void ShowView();

    public void startHideTimer() {
        ShowView();
        resetHideTimer();
    }

    public void resetHideTimer() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }
}
