/*
 * Reports app usage to the Umeng analytics SDK through static helpers that hold no state of their
 * own. init configures the SDK with the fixed app key, channel string and deviceType, and the page
 * and profile helpers forward straight to MobclickAgent. Each onEvent helper builds a fresh
 * HashMap of string attributes and sends it under a fixed event ID, so the keys put here are the
 * ones that reach the reports. Some events also carry the device's Android ID, which comes from
 * DeviceUtils.
 */
package com.renvovia.fm.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class MobclickAgentUtil {
    private static final String appKey = "YOUR_UMENG_APP_KEY";
    private static final int deviceType = 1;


    /**
     * Passes null for the final push-secret argument of UMConfigure.init.
     */
    public static void init(Context context){
        UMConfigure.init(context, appKey, "ztos", deviceType, null);
    }




    /** 设置统计的场景类型 */
    public static void setScenarioType(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /** 以用户帐号ID登录统计 */
    public static void onProfileSignIn(String userId) {
        // Statistics recorded after this call are attributed to userId until onProfileSignOff is
        // called.
        MobclickAgent.onProfileSignIn(userId);
    }

    /** 注销 */
    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /** 停留在某页面时时长统计中调用 */
    public static void onResume(Context context) {
        // Pairs with onPause for the same Context, and the time between the two calls is what the
        // duration statistics measure.
        MobclickAgent.onResume(context);
    }

    /** 离开某页面时时长统计中调用 */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Sends fav_album with the album name and the Android ID; onEventCancelFavAlbums and
     * onEventClickAlbums send the same two keys under their own event IDs.
     */
    public static void onEventFavAlbums(Context context, String albumName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("albumname", albumName);
        map.put("android_id", DeviceUtils.getAndroidId(context));
        MobclickAgent.onEvent(context, "fav_album" , map);
    }

    public static void onEventCancelFavAlbums(Context context, String albumName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("albumname", albumName);
        map.put("android_id", DeviceUtils.getAndroidId(context));
        MobclickAgent.onEvent(context, "c_fav_album" , map);
    }

    public static void onEventClickAlbums(Context context, String albumName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("albumname", albumName);
        map.put("android_id", DeviceUtils.getAndroidId(context));
        MobclickAgent.onEvent(context, "album" , map);
    }
    /**
     * Carries only the Android ID, so the vip event has no other attribute.
     */
    public static void onEventBuyVip( Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("android_id", DeviceUtils.getAndroidId(context));
        MobclickAgent.onEvent(context, "vip" , map);
    }

    /**
     * Unlike the album and vip events, download and startapp carry no Android ID.
     */
    public static void onEventDownload( Context context, String pkgName,String name, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pkgname", pkgName);
        map.put("name", name);
        map.put("type", type);
        MobclickAgent.onEvent(context, "download" , map);
    }

    public static void onEventStartApp( Context context,String pkgName,String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pkgname",pkgName );
        map.put("name", name);
        MobclickAgent.onEvent(context, "startapp" , map);
    }

    /**
     * page 记录页面的浏览数
     * @param pageName 页面名称
     */
    public static void onEventPage( Context context,String pageName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pagename", pageName);
        MobclickAgent.onEvent(context, "page" , map);
    }

    /**
     * Detail 详情页面的浏览数
     * @param pkgName 包名
     * @param name 应用名称
     */
    public static void onEventDetail( Context context,String pkgName, String name) {
        // Reported under the same page event ID as onEventPage, so the two are told apart only by
        // their keys: pkgname and name here, pagename there.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pkgname", pkgName);
        map.put("name", name);
        MobclickAgent.onEvent(context, "page" , map);
    }


    /**
     * pulldown 下拉刷新的次数
     * @param pageName 哪个页面
     */
    public static void onEventPullDown( Context context,String pageName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pagename", pageName);
        MobclickAgent.onEvent(context, "pulldown" , map);
    }

    /**
     * error 应用发生的错误
     * @param msg 错误信息
     */
    public static void onEventError( Context context,String msg) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("msg", msg);
        MobclickAgent.onEvent(context, "error" , map);
    }

    /**
     * 听音频次数 播放音频触发的事件
     * @param track 音频名称
     * @param album 音频所在的专辑
     */
    public static void onEventTrackPlay( Context context,String track, String album) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("album", album);
        map.put("track", track);
        MobclickAgent.onEvent(context, "trackplay" , map);
        // Debug-logs the sent attributes under the tag jx; HashMap iteration order decides the
        // order in which the keys print.
        Log.d("jx","onEventTrackPlay:"+map.toString());
    }

    /**
     * 听音频完成次数 播放音频完成触发的事件
     * @param track 音频名称
     * @param album 音频所在的专辑
     */
    public static void onEventTrackPlayComplete( Context context,String track, String album) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("album", album);
        map.put("track", track);
        MobclickAgent.onEvent(context, "trackplaycomplete" , map);
        Log.d("jx","onEventTrackPlayComplete:"+map.toString());
    }

}
