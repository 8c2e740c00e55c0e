/* Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt): logs its set-up. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d("MobclickAgent", "init " + appKey + " " + channel);
    }
}
