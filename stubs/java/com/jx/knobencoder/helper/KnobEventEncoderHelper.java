/* Stand-in for the watch's knob encoder library (com.jx.knobencoder): one encoder for each activity. */
package com.jx.knobencoder.helper;

import android.app.Activity;

import com.jx.knobencoder.KnobEventEncoder;

public class KnobEventEncoderHelper {

    public static KnobEventEncoder getEncoder(Activity activity) {
        return new KnobEventEncoder();
    }
}
