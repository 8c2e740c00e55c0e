/*
 * Stand-in for the watch's knob encoder library (com.jx.knobencoder), a device this machine does not
 * have. The knob arrives as DPAD up/down keys: while the activity is resumed each key press scrolls
 * the given view and reaches the listener, direction 2 for up and 1 for down.
 */
package com.jx.knobencoder;

import android.view.KeyEvent;
import android.view.View;

public class KnobEventEncoder {
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_UP = 2;
    private static final int STEP = 100;
    private View scrollView;
    private KnobEventListener listener;
    private boolean resumed;

    public void onCreate() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        scrollView = null;
        listener = null;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public void setEventListener(KnobEventListener listener) {
        this.listener = listener;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        if (!resumed || event.getAction() != KeyEvent.ACTION_DOWN
                || (code != KeyEvent.KEYCODE_DPAD_UP && code != KeyEvent.KEYCODE_DPAD_DOWN)) {
            return false;
        }
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? DIRECTION_UP : DIRECTION_DOWN;
        if (scrollView != null) {
            scrollView.scrollBy(0, direction == DIRECTION_UP ? -STEP : STEP);
        }
        if (listener != null) {
            listener.dispatchEvent(direction, event.getEventTime(), new float[]{0, direction == DIRECTION_UP ? -STEP : STEP});
        }
        return true;
    }

    public interface KnobEventListener {
        void dispatchEvent(int direction, long eventTime, float[] values);
    }
}
