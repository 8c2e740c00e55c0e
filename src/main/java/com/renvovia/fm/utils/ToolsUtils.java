package com.renvovia.fm.utils;

import android.content.Context;

public class ToolsUtils {
    private static final String WALLET_PACKAGE = "com.jx.wallet";

    /**
     * Whether the wallet app, which takes payments on the watch itself, is installed.
     */
    public static boolean isAvilibleWallet(Context context) {
        return DeviceUtils.checkAppInstalled(context, WALLET_PACKAGE);
    }
}
