/* Stand-in for the maker's update service (not rebuilt): the check runs and finds no update. */
package com.zmapp.zmappupdate;

import android.content.Context;
import android.util.Log;

public class ZmappUpdateUtil {
    private static final ZmappUpdateUtil instance = new ZmappUpdateUtil();

    public static ZmappUpdateUtil getInstance() {
        return instance;
    }

    public void startCheckUpdate(Context context, String appType) {
        Log.d("ZmappUpdateUtil", "check " + context.getPackageName() + " " + appType + ": no update");
    }
}
