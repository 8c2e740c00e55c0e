/*
 * Glide request manager bound to the application rather than an activity; needs
 * BaseApplication.onCreate to have run.
 */
package com.renvovia.fm.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvovia.fm.BaseApplication;

public class GlideHelper {

    public static RequestManager CreatedGlide() {
        return Glide.with(BaseApplication.getApplication());
    }
}
