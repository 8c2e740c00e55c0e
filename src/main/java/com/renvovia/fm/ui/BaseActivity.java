/*
 * Holds the window setup, dialogs, analytics and knob-encoder hooks shared by subclassing
 * activities, plus the server-backed purchase flow they call before playback. onCreate caches the
 * application's user and mode, opens the private preferences and builds the shared dialogs.
 * onDestroy dismisses the dialogs and nulls their fields, so the dialog helpers do nothing
 * afterwards. Loading feedback goes through uiHandler messages, which lets network callbacks show
 * or hide the one shared dialog. checkSongCanPlayEx picks a branch from the song's free flag and
 * prices and asks checkBuy whether the item is owned; only on a negative answer does it pause
 * playback, show buyDialog and post a purchase request.
 */
package com.renvovia.fm.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jx.chargelib.Charge;
import com.jx.chargelib.ChargeCallback;
import com.jx.knobencoder.KnobEventEncoder;
import com.jx.knobencoder.helper.KnobEventEncoderHelper;
import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.observer.MyActivityManager;
import com.renvovia.fm.observer.ObserverManager;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.opensdk.entity.BuyAppData;
import com.renvovia.fm.opensdk.entity.CheckBuyData;
import com.renvovia.fm.opensdk.entity.TrackData;
import com.renvovia.fm.opensdk.entity.UserData;
import com.renvovia.fm.utils.DeviceUtils;
import com.renvovia.fm.utils.MobclickAgentUtil;
import com.renvovia.fm.utils.ToolsUtils;
import com.renvovia.fm.view.BuyDialog;
import com.renvovia.fm.view.CommomDialog;
import com.renvovia.fm.view.CommomDialogBuilder;
import com.renvovia.fm.view.LoadingDialog;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;

import java.util.HashMap;
import java.util.Map;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Activity的基类，所有的Activity都得继承此类，这里声明了一些所有Activity通用的方法和变量以及初始化。
 */
public abstract class BaseActivity extends SwipeBackActivity implements View.OnTouchListener {
    protected static final String USER_PRIVACY_STATUS = "main.user_privacy";
    /**
     * Name of the preferences file opened in onCreate; because it is public, other code can open
     * the same file by this name.
     */
    public static final String SHARED_PREFERENCES_KEY = "com.jx.media.prefs";
    /**
     * Opened in MODE_PRIVATE during onCreate, so subclasses can use it only in their own onCreate
     * after calling super.
     */
    protected SharedPreferences mSharedPrefs;

    /**
     * Application context rather than the activity itself, so the callbacks, Settings lookups and
     * toasts below do not depend on this window staying alive.
     */
    private Context mContext;
    /**
     * Single loading dialog shared by every show and hide request; builderLoadDialog creates it
     * when it is missing, and onDestroy sets it to null.
     */
    private LoadingDialog mDialog;
    /**
     * Reused by checkBuyDialog(String, String, String, OnConfirmListener); the other
     * checkBuyDialog overload builds a fresh dialog on each call instead.
     */
    private CommomDialog commomDialog = null;  //购买dialog
    private CommomDialogBuilder commomDialogBuilder;
    /**
     * Reused by buyDialog for every purchase prompt; each call overwrites its texts and listener,
     * so only the latest caller's listener is invoked.
     */
    private BuyDialog buyDialog = null;  //购买dialog
    /**
     * Snapshot of the application's user, taken in onCreate; the purchase code calls getUser_2
     * instead, which reads the application's value at call time.
     */
    protected UserData user;
    /**
     * Mode captured once in onCreate; checkUserModeAndShow compares against this copy, so an
     * activity sees a later mode change in the application only if it is created after that
     * change.
     */
    protected UserMode userMode;
    /**
     * Per-activity encoder obtained from KnobEventEncoderHelper. It receives the activity's
     * create, resume, pause and destroy calls and every dispatched key event, and it is non-null
     * from onCreate on.
     */
    protected KnobEventEncoder knobEventEncoder;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //新版本启用滑动关闭，旧版本去掉应用的Title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // Window features must be requested before super.onCreate installs any content, which
            // is why this branch runs first. KITKAT_WATCH is API 20, the level that added the
            // swipe-to-dismiss feature.
            getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // The full-screen flag is set after either branch, so every subclass runs without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = getApplicationContext();
        user = BaseApplication.getApplication().getUser_2();
        userMode = BaseApplication.getApplication().getUserMode();
        mSharedPrefs = getSharedPreferences(SHARED_PREFERENCES_KEY,
                Context.MODE_PRIVATE);
        // The null checks matter only if onCreate runs again on the same instance. On a normal
        // first call both fields are still null, and both dialogs are created with this activity
        // as their context.
        if (commomDialog == null)
            commomDialog = new CommomDialog(this);
        if (buyDialog == null)
            buyDialog = new BuyDialog(this);

        // Creates the loading dialog up front, so the first show message finds it ready.
        builderLoadDialog();
        knobEventEncoder = KnobEventEncoderHelper
                .getEncoder(this);
        // The lifecycle overrides and dispatchKeyEvent below all dereference this field, so they
        // rely on onCreate having run first.
        knobEventEncoder.onCreate();

    }

    /**
     * 获取userData
     */
    protected UserData getUser_2() {
        // Reads the application's user each time rather than the user field, so it reflects
        // whatever the application holds at call time, including values stored later by
        // getUseInfo.
        return BaseApplication.getApplication().getUser_2();
    }

    /**
     * Returns true after a short toast when the cached mode is VISITOR, and callers treat true as
     * "stop here"; any other mode returns false without a message.
     */
    protected boolean checkUserModeAndShow() {
        if (userMode == UserMode.VISITOR) {
            Toast.makeText(this, R.string.is_visitor_mode, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Builds a loading dialog with a fixed waiting message, cancelable set true and cancel-outside
     * set false. It is assigned only when mDialog is null, so repeated calls keep the existing
     * instance and discard the new builder.
     */
    private void builderLoadDialog() {
        LoadingDialog.Builder customBuilder = new LoadingDialog.Builder(this)
                .setMessage("请稍后...")
                .setCancelable(true)
                .setCancelOutside(false);
        if (mDialog == null) {
            mDialog = customBuilder.create();
        }


    }


    /**
     * Posts message 1 rather than touching the dialog directly, so it can be called from network
     * callbacks. The show itself happens later on the handler's thread, in queue order.
     */
    protected void showLoadingDailog() {
        uiHandler.sendEmptyMessage(1);

    }

    /**
     * Posts message 0, and queued messages are handled in order, so a hide sent after a show runs
     * after it. There is no counter, so one hide closes the dialog even if several shows were
     * posted.
     */
    protected void hiheLoadingDailog() {
        uiHandler.sendEmptyMessage(0);

    }

    /**
     * The field initializer creates this handler on the thread that constructs the activity,
     * normally the main thread, so handleMessage runs there. Message 0 dismisses only a visible
     * dialog. Message 1 first rebuilds the dialog if it was nulled, then shows it unless it is
     * already visible. Both skip when the activity is finishing, so late callbacks do not raise a
     * window on a closing activity.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0: 隐藏加载框, 1: 显示加载框
            if (msg.what == 0) {
                if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                    mDialog.dismiss();
                }
            } else if (msg.what == 1) {
                builderLoadDialog();
                if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
                    mDialog.show();
                }
            }

        }
    };

    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * The dialogs are dismissed and released with every activity, so no window outlives it.
     */
    @Override
    protected void onDestroy() {
        // super runs first; the dialogs are then dismissed and nulled, which makes checkBuyDialog
        // and buyDialog skip their work afterwards. A show message still in the queue would
        // rebuild mDialog but would not show it while the activity is finishing.
        super.onDestroy();

        //窗口释放
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (commomDialog != null) {
            commomDialog.dismiss();
            commomDialog = null;
        }
        if (buyDialog != null) {
            buyDialog.dismiss();
            buyDialog = null;
        }


        // Encoder teardown comes last, after the dialogs are released.
        knobEventEncoder.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //umeng统计
        MobclickAgentUtil.onPause(this);

        // The encoder is paused after the analytics pause, mirroring onResume, where it is resumed
        // last.
        knobEventEncoder.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //umeng统计
        MobclickAgentUtil.onResume(this);

        knobEventEncoder.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The encoder sees every key event first, but its return value is ignored. Normal dispatch
        // always continues, so the encoder cannot consume a key here.
        knobEventEncoder.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are never consumed and the view's own handling proceeds; a
        // subclass can register this activity as a listener without changing behaviour.
        return false;
    }





    protected boolean isVipUser() {
        // True only when the package VIP flag equals 1; any other value, including 0, counts as
        // non-VIP. Requires the application to hold a non-null user.
        return BaseApplication.getApplication().getUser_2().getPackage_vip() == 1;
    }

    //登录拉用户信息服务器
    protected void getUseInfo() {
        // The work is posted to the UI thread, but the request goes out asynchronously through
        // CommonRequest, so this method returns before any user data arrives.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The watch user id comes from a global system setting and defaults to 0 when the
                // setting is absent; the request is still sent with 0.
                int userId = Settings.Global.getInt(mContext.getContentResolver(), "watch_userId", 0);
                Log.d("zf", "userId:" + userId);

                // Raw map of request parameters: the watch user id, the device IMEI and IMSI, and
                // this app's package name.
                Map  params=new HashMap() ;
                params.put("watch_userid",userId) ;
                params.put("imei",DeviceUtils.getIMEI(mContext)) ;
                params.put("imsi",DeviceUtils.getIMSI(mContext)) ;
                params.put("package",getPackageName()) ;
                CommonRequest.getWatchUserinfo(params, new IDataCallBack<UserData>() {
                    @Override
                    public void onSuccess(UserData userData) {
                        if (userData != null) {
                            Log.d("zf", "UserData:" + userData.toString());

                            // Stores the fresh user in the application, then broadcasts
                            // reload_userdata so observers re-read it. A null response changes
                            // nothing.
                            BaseApplication.getApplication().setUser(userData);
                            ObserverManager.getInstance().notifyObserver("reload_userdata");

                        }
                    }


                    // Failures are ignored: no toast and no retry, and the previously stored user
                    // stays in place.
                    @Override
                    public void onError(int code, String message) {

                    }
                });
            }
        });

    }

    /**
     * 是否正在播放
     */
    protected boolean isPlaying() {
        // Reports the shared player's state, which does not depend on this activity.
        return MusicManager.getInstance().isPlaying();
    }

    protected boolean isFwatch() {

        // True if either of the two named packages is installed on the device.
        return DeviceUtils.checkAppInstalled(this, "com.zmapp.watch") || DeviceUtils.checkAppInstalled(this, "com.jx.launcher");
    }

    /**
     * Asks the server whether the current watch user owns an item and reports through
     * checkClickListener. It passes the server's activate value when the check succeeds and 0 on
     * any failure; callers treat 1 as owned. The listener is called before the loading dialog is
     * hidden.
     */
    protected void checkBuy(final Object param, final OnCheckClickListener checkClickListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDailog();

                // The buyitem key depends on the type of param. An album gives its album id; a
                // track gives albumId_trackId, so album 12 with track 345 gives 12_345. A String
                // is used as given, which is how checkSongCanPlayEx passes keys it has already
                // built. Any other type sends no buyitem.
                Map map = new HashMap();
                map.put("watch_userid", getUser_2().getWatch_userid());
                if (param instanceof AlbumData) {
                    map.put("buyitem", "" + ((AlbumData) param).getAlbumid());
                } else if (param instanceof TrackData) {
                    map.put("buyitem", ((TrackData) param).getAlbumid() + "_" + ((TrackData) param).getId());
                } else if (param instanceof String) {
                    map.put("buyitem", "" + param);
                }


                map.put("package", getPackageName());
                CommonRequest.getCheckBuyApp(map, new IDataCallBack<CheckBuyData>() {
                    @Override
                    public void onSuccess(CheckBuyData checkBuyData) {
                        if (checkBuyData != null) {
                            Log.d("zf", "UserData:" + checkBuyData.toString());

                            // Only result 1 forwards the server's activate value; any other result
                            // reports 0 and shows the server's error text.
                            if (checkBuyData.getResult() == 1) {
                                if (checkClickListener != null) {
                                    checkClickListener.onCheckCallBack(checkBuyData.getActivate(), param);
                                }
                            } else {
                                if (checkClickListener != null) {
                                    checkClickListener.onCheckCallBack(0, param);
                                }
                                Toast.makeText(getApplicationContext(), "检查购买失败," + checkBuyData.getErr_msg(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "检查购买失败，请重试", Toast.LENGTH_SHORT).show();
                            if (checkClickListener != null) {
                                checkClickListener.onCheckCallBack(0, param);
                            }
                        }
                        // Every onSuccess path reaches this line, including a null body, so the
                        // loading dialog is always hidden after the listener has run.
                        hiheLoadingDailog();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors report 0 without a toast, so the listener alone decides what the
                        // user sees.
                        if (checkClickListener != null) {
                            checkClickListener.onCheckCallBack(0, param);
                        }
                        hiheLoadingDailog();
                    }
                });


            }
        });

    }

    /**
     * Buys any item for a diamond amount given by the caller, which is sent unchanged; unlike the
     * private overload, no price conversion happens here.
     */
    protected void buyItem(String itemId, int diamond, String appName) {
        showLoadingDailog();

        Map map = new HashMap();
        map.put("watch_userid", getUser_2().getWatch_userid());
        map.put("buyitem", "" + itemId);
        map.put("diamond", diamond);
        map.put("appname", appName);

        map.put("package", getPackageName());
        CommonRequest.getBuyApp(map, new IDataCallBack<BuyAppData>() {

            @Override
            public void onSuccess(BuyAppData buyAppData) {
                if (buyAppData != null) {
                    // Result 1 is success and makes check_vip observers refresh the purchase
                    // state. Result -1 means the balance is too low and opens QRCodeActivity with
                    // chargeType 1. Any other value shows the server's message, and a null
                    // response only hides the loading dialog.
                    if (buyAppData.getResult() == 1) {
                        Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
                        ObserverManager.getInstance().notifyObserver("check_vip");

                    } else if (buyAppData.getResult() == -1) {
                        Toast.makeText(getApplicationContext(), "余额不足,请充值", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                        intent.putExtra("chargeType", 1);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), buyAppData.getErr_msg(), Toast.LENGTH_SHORT).show();

                    }
                }
                hiheLoadingDailog();
            }

            @Override
            public void onError(int code, String message) {
                // Shows the error code and message joined by an underscore, for example
                // 500_timeout.
                Toast.makeText(getApplicationContext(), code + "_" + message, Toast.LENGTH_SHORT).show();
                hiheLoadingDailog();

            }
        });

    }

    /**
     * Divides the stored cost or price by 100 with integer division, so a cost of 990 sends 9 and
     * a cost below 100 sends 0. An object that is neither AlbumData nor TrackData sends only the
     * user id and the package.
     */
    private void buyItem(Object param) {
        showLoadingDailog();

        Map map = new HashMap();
        map.put("watch_userid", getUser_2().getWatch_userid());
        if (param instanceof AlbumData) {
            map.put("buyitem", "" + ((AlbumData) param).getAlbumid());
            map.put("diamond", ((AlbumData) param).getCost() / 100);
            map.put("appname", "" + ((AlbumData) param).getAlbum_title());

        } else if (param instanceof TrackData) {

            // Uses the same albumId_trackId key that checkBuy uses for tracks, so a check and a
            // purchase refer to the same item.
            map.put("buyitem", ((TrackData) param).getAlbumid() + "_" + ((TrackData) param).getId());
            map.put("diamond", ((TrackData) param).getPrice() / 100);
            map.put("appname", "" + ((TrackData) param).getTrack_title());

        }

        map.put("package", getPackageName());
        CommonRequest.getBuyApp(map, new IDataCallBack<BuyAppData>() {

            @Override
            public void onSuccess(BuyAppData buyAppData) {
                if (buyAppData != null) {
                    // Result handling matches buyItem(String, int, String): success notifies
                    // check_vip, -1 opens the recharge screen with chargeType 1, and any other
                    // value shows the server's message.
                    if (buyAppData.getResult() == 1) {
                        Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
                        ObserverManager.getInstance().notifyObserver("check_vip");
                    } else if (buyAppData.getResult() == -1) {
                        Toast.makeText(getApplicationContext(), "余额不足,请充值", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                        intent.putExtra("chargeType", 1);
                        startActivity(intent);


                    } else {
                        Toast.makeText(getApplicationContext(), buyAppData.getErr_msg(), Toast.LENGTH_SHORT).show();

                    }
                }
                hiheLoadingDailog();
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getApplicationContext(), code + "_" + message, Toast.LENGTH_SHORT).show();
                hiheLoadingDailog();
            }
        });

    }


    /**
     * Builds a new dialog on every call instead of reusing commomDialog. Confirming buys param
     * through buyItem(Object) and dismisses the dialog; on cancel this listener does nothing.
     */
    protected void checkBuyDialog(String title, String content, String posButton, final Object param) {


        new CommomDialog(this, R.style.dialog, content,
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            buyItem(param);

                            dialog.dismiss();
                        }


                    }
                }).setTitle(title).setPositiveButton(posButton
        ).show();

    }


    /**
     * Reuses the shared commomDialog, replacing its title, button text, content and listener;
     * after onDestroy the field is null and the call does nothing. The dialog is dismissed before
     * the listener runs, for both confirm and cancel, so the listener can open another dialog.
     */
    protected void checkBuyDialog(final String title, final String content, final String posText, final OnConfirmListener onConfirmListener) {
        if (commomDialog != null) {
            commomDialog.setTitle(title);
            commomDialog.setPositiveButton(posText);
            commomDialog.setContent(content);
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    commomDialog.dismiss();
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm(confirm);
                    }
                }
            });
            Log.d("zt", "checkBuyDialog show");
            commomDialog.show();
        }


    }


    /**
     * Configures the shared buyDialog: the title argument becomes its content text, and posText
     * and negText label the two buttons. The chosen button type is forwarded after the dialog is
     * dismissed; checkSongCanPlayEx treats type 1 as the positive button and any other value as
     * the single-track purchase.
     */
    protected void buyDialog(final String title, final String posText, final String negText, final OnBuyDilogListener onBuyDilogListener) {
        if (buyDialog != null) {
            buyDialog.setPositiveButton(posText);
            buyDialog.setNegativeButton(negText);
            buyDialog.setContent(title);
            buyDialog.setListener(new BuyDialog.OnBtnListener() {
                @Override
                public void onClick(Dialog dialog, int type) {
                    buyDialog.dismiss();
                    if (onBuyDilogListener != null) {
                        onBuyDilogListener.onConfirm(type);
                    }
                }
            });
            Log.d("zt", "buyDialog show");

            buyDialog.show();
        }


    }

    /**
     * Only informs the user; nothing is bound or checked here.
     */
    protected void showBindApp() {
        Toast.makeText(getApplicationContext(), "请用手机App扫码绑定手表后再试。", Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查播放权限
     *
     * @param info
     */
    protected void checkSongCanPlay(SongInfo info) {
        // Thin entry point, so subclasses call one name while the logic lives in
        // checkSongCanPlayEx.
        checkSongCanPlayEx(info);
    }

    /**
     * Decides whether a song may keep playing and otherwise drives a purchase; a null info is
     * ignored. Flag 2 from getIsFree checks album ownership, then track ownership. Flag 0 checks
     * VIP status, then track ownership. Any other value only records a play event. Purchase
     * prompts pause playback first, and a successful diamond purchase resumes it through
     * playMusic.
     */
    protected void checkSongCanPlayEx(final SongInfo info) {

        if (info != null) {
            // Visitor mode ends the check here. A song whose free flag is not 1 is paused with a
            // toast, and the activity finishes unless the current activity is MainListActivity.
            // Songs with flag 1 return without a play event.
            if (checkUserModeAndShow()) {
                if (info.getIsFree() != 1) {
                        MusicManager.getInstance().pauseMusic();
                        Toast.makeText(this, R.string.cannot_see_vip_content, Toast.LENGTH_SHORT).show();
                        if (!(MyActivityManager.getInstance().getCurrentActivity() instanceof MainListActivity)) {
                            finish();
                    }
                }
                return;
            }
            Log.d("ztapp", "checkSongCanPlay:" + info.toString());

            if (info.getIsFree() == 2) {
                // 专辑收费
                final int albumPrice = info.getAlbumPlayPrice();

                // The album route needs both a non-zero album play type and a positive album
                // price; otherwise the track route below handles flag 2 too. Album ownership is
                // checked first, using the plain album id as a string.
                if (info.getAlbumPlayType() != 0 && albumPrice > 0) {
                    // 先检查是否已购买全集
                    checkBuy(String.valueOf(info.getAlbumId()), new OnCheckClickListener() {
                        @Override
                        public void onCheckCallBack(int activity, Object param) {
                            // Album owned: playback continues, and only the play event is
                            // recorded.
                            if (activity == 1) {
                                MobclickAgentUtil.onEventTrackPlay(getApplicationContext(), info.getSongName(), info
                                        .getAlbumName());
                            } else {
                                // 单集或全集收费的弹收费弹框

                                final int songPrice = info.getPrice();
                                // With a track price, track ownership is checked next with the
                                // albumId_trackId key. checkBuy hides the loading dialog after its
                                // listener returns, and this listener hides it as well.
                                if (songPrice > 0) {  //单集收费
                                    showLoadingDailog();
                                    checkBuy(info.getAlbumId() + "_" + info.getSongId(), new OnCheckClickListener() {
                                        @Override
                                        public void onCheckCallBack(int activity, Object param) {
                                            hiheLoadingDailog();
                                            if (activity == 1) {
                                                MobclickAgentUtil.onEventTrackPlay(getApplicationContext(), info.getSongName(), info
                                                        .getAlbumName());
                                            } else {

                                                MusicManager.getInstance().pauseMusic();
                                                // The title shows the balance, and the buttons show
                                                // prices divided by 100 with integer division, so
                                                // albumPrice 990 and songPrice 150 display 9 and 1.
                                                // The positive button buys the album; the negative
                                                // button buys the single track.
                                                buyDialog("您的余额" + getUser_2().getDiamond() + "钻",
                                                        "<strong>购买全集</strong>(" + albumPrice / 100 + "钻)",
                                                        "<strong>购买单集</strong>(" + songPrice / 100 + "钻)", new OnBuyDilogListener() {
                                                            @Override
                                                            public void onConfirm(int type) {
                                                                showLoadingDailog();
                                                                // 1: 全集购买, 其他: 单集购买

                                                                Map map = new HashMap();
                                                                map.put("watch_userid", getUser_2().getWatch_userid());

                                                                // Type 1 buys the album by album id; any other type
                                                                // buys the track by albumId_trackId. Amounts are
                                                                // re-read from info and divided by 100, the same way
                                                                // as the labels.
                                                                if (type == 1) {
                                                                    map.put("buyitem", "" + info.getAlbumId());
                                                                    map.put("diamond", info.getAlbumPlayPrice() / 100);
                                                                    map.put("appname", info.getAlbumName());
                                                                } else {

                                                                    map.put("buyitem", info.getAlbumId() + "_" + info.getSongId());
                                                                    map.put("diamond", info.getPrice() / 100);
                                                                    map.put("appname", "" + info.getAlbumName() + "_" + info.getSongName());
                                                                }


                                                                map.put("package", getPackageName());
                                                                CommonRequest.getBuyApp(map, new IDataCallBack<BuyAppData>() {
                                                                    @Override
                                                                    public void onSuccess(BuyAppData buyAppData) {
                                                                        if (buyAppData != null) {
                                                                            // Success notifies check_vip and resumes the paused
                                                                            // player. For -1, the recharge screen with
                                                                            // chargeType 1 opens only when ToolsUtils reports no
                                                                            // wallet; otherwise nothing is shown. Any other
                                                                            // result shows the server's message.
                                                                            if (buyAppData.getResult() == 1) {
                                                                                Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
                                                                                ObserverManager.getInstance().notifyObserver("check_vip");
                                                                                MusicManager.getInstance().playMusic();
                                                                            } else if (buyAppData.getResult() == -1) {
                                                                                if (!ToolsUtils.isAvilibleWallet(mContext)) {
                                                                                    Toast.makeText(getApplicationContext(), "余额不足,请扫码充值", Toast.LENGTH_SHORT).show();
                                                                                    Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                                                                                    intent.putExtra("chargeType", 1);
                                                                                    startActivity(intent);
                                                                                }
                                                                            } else {
                                                                                Toast.makeText(getApplicationContext(), buyAppData.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                        hiheLoadingDailog();
                                                                    }

                                                                    @Override
                                                                    public void onError(int code, String message) {
                                                                        Toast.makeText(getApplicationContext(), code + "_" + message, Toast.LENGTH_SHORT).show();
                                                                        hiheLoadingDailog();

                                                                    }
                                                                });

                                                            }
                                                        }
                                                );


                                            }
                                        }
                                    });
                                } else {
                                    // 全集收费
                                    MusicManager.getInstance().pauseMusic();

                                    // No track price: only the album button has a label, and an
                                    // empty string is passed for the second button.
                                    buyDialog("您的余额" + getUser_2().getDiamond() + "钻",
                                            "<strong>购买全集</strong>(" + albumPrice / 100 + "钻)",
                                            "", new OnBuyDilogListener() {
                                                @Override
                                                public void onConfirm(int type) {
                                                    showLoadingDailog();
                                                    // 全集购买

                                                    Map map = new HashMap();
                                                    map.put("watch_userid", getUser_2().getWatch_userid());

                                                    // Only type 1 sends a request; with any other type
                                                    // no purchase is made.
                                                    if (type == 1) {
                                                        map.put("buyitem", "" + info.getAlbumId());
                                                        map.put("diamond", info.getAlbumPlayPrice() / 100);
                                                        map.put("appname", info.getAlbumName());
                                                        map.put("package", getPackageName());
                                                        CommonRequest.getBuyApp(map, new IDataCallBack<BuyAppData>() {
                                                            @Override
                                                            public void onSuccess(BuyAppData buyAppData) {
                                                                if (buyAppData != null) {
                                                                    if (buyAppData.getResult() == 1) {
                                                                        Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
                                                                        ObserverManager.getInstance().notifyObserver("check_vip");
                                                                        MusicManager.getInstance().playMusic();
                                                                    } else if (buyAppData.getResult() == -1) {
                                                                        if (!ToolsUtils.isAvilibleWallet(mContext)) {
                                                                            Toast.makeText(getApplicationContext(), "余额不足,请扫码充值", Toast.LENGTH_SHORT).show();
                                                                            Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                                                                            intent.putExtra("chargeType", 1);
                                                                            startActivity(intent);
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(getApplicationContext(), buyAppData.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                                hiheLoadingDailog();
                                                            }

                                                            @Override
                                                            public void onError(int code, String message) {
                                                                Toast.makeText(getApplicationContext(), code + "_" + message, Toast.LENGTH_SHORT).show();
                                                                hiheLoadingDailog();

                                                            }
                                                        });

                                                    }
                                                }
                                            }
                                    );

                                }

                            }


                        }
                    });
                    // Returns right after starting the asynchronous check, so nothing below runs
                    // on the album route.
                    return;
                } else {
                    // Track route, reached for flag 2 when there is no album price or album play
                    // type. With no track price nothing happens, not even a play event.
                    final int songPrice = info.getPrice();


                    if (songPrice > 0) {
                        // 单集购买
                        showLoadingDailog();
                        // Checks ownership of the single track, keyed as albumId_trackId.
                        checkBuy(info.getAlbumId() + "_" + info.getSongId(), new OnCheckClickListener() {
                            @Override
                            public void onCheckCallBack(int activity, Object param) {
                                hiheLoadingDailog();
                                if (activity == 1) {
                                    MobclickAgentUtil.onEventTrackPlay(getApplicationContext(), info.getSongName(), info
                                            .getAlbumName());

                                } else {
                                    // 单集收费的弹收费弹框
                                    MusicManager.getInstance().pauseMusic();

                                    // Only the single-track button has a label; the positive
                                    // button text is empty.
                                    buyDialog("您的余额" + getUser_2().getDiamond() + "钻",
                                            "",
                                            "<strong>购买单集</strong>(" + songPrice / 100 + "钻)", new OnBuyDilogListener() {
                                                @Override
                                                public void onConfirm(int type) {
                                                    showLoadingDailog();
                                                    // 单集购买

                                                    Map map = new HashMap();
                                                    map.put("watch_userid", getUser_2().getWatch_userid());

                                                    // Type 1 belongs to the blank positive button and
                                                    // returns without a request; other types buy the
                                                    // track.
                                                    if (type == 1) {
                                                        return;

                                                    } else {
                                                        map.put("buyitem", info.getAlbumId() + "_" + info.getSongId());
                                                        map.put("diamond", info.getPrice() / 100);
                                                        map.put("appname", "" + info.getAlbumName() + "_" + info.getSongName());
                                                    }


                                                    map.put("package", getPackageName());
                                                    CommonRequest.getBuyApp(map, new IDataCallBack<BuyAppData>() {
                                                        @Override
                                                        public void onSuccess(BuyAppData buyAppData) {
                                                            if (buyAppData != null) {
                                                                if (buyAppData.getResult() == 1) {
                                                                    Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
                                                                    ObserverManager.getInstance().notifyObserver("check_vip");
                                                                    MusicManager.getInstance().playMusic();
                                                                } else if (buyAppData.getResult() == -1) {
                                                                    if (!ToolsUtils.isAvilibleWallet(mContext)) {
                                                                        Toast.makeText(getApplicationContext(), "余额不足,请扫码充值", Toast.LENGTH_SHORT).show();
                                                                        Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                                                                        intent.putExtra("chargeType", 1);
                                                                        startActivity(intent);
                                                                    }
                                                                } else {
                                                                    Toast.makeText(getApplicationContext(), buyAppData.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                            hiheLoadingDailog();
                                                        }

                                                        @Override
                                                        public void onError(int code, String message) {
                                                            Toast.makeText(getApplicationContext(), code + "_" + message, Toast.LENGTH_SHORT).show();
                                                            hiheLoadingDailog();

                                                        }
                                                    });

                                                }
                                            }
                                    );

                                }
                            }
                        });
                    }
                }
            } else if (info.getIsFree() == 0) {
                // VIP内容

                if (getUser_2() != null) {

                    // Package VIP flag 0 enters the purchase path, and any other value only
                    // records a play event. A null user from getUser_2 skips this branch entirely.
                    if (getUser_2().getPackage_vip() == 0) {  //不是vip

                        // VIP收费

                        final int songPrice = info.getPrice();


                        // With a track price the user can buy either the track or VIP; without
                        // one, VIP is the only option.
                        if (songPrice > 0) {
                            // 单集购买
                            showLoadingDailog();
                            checkBuy(info.getAlbumId() + "_" + info.getSongId(), new OnCheckClickListener() {
                                @Override
                                public void onCheckCallBack(int activity, Object param) {
                                    hiheLoadingDailog();

                                    if (activity == 1) {
                                        MobclickAgentUtil.onEventTrackPlay(getApplicationContext(), info.getSongName(), info
                                                .getAlbumName());
                                    } else {
                                        MusicManager.getInstance().pauseMusic();

                                        // A getVip value of 1 switches the label to the upgrade
                                        // wording; any other value uses the buy wording.
                                        final String vibText = getUser_2().getVip() == 1 ? "升级VIP" : "购买VIP";
                                        // 收费的弹收费弹框
                                        buyDialog("您的余额" + getUser_2().getDiamond() + "钻", vibText,
                                                "<strong>购买单集</strong>(" + songPrice / 100 + "钻)", new OnBuyDilogListener() {
                                                    @Override
                                                    public void onConfirm(int type) {
                                                        showLoadingDailog();

                                                        Map map = new HashMap();


                                                        // When a wallet is available, VIP goes through the
                                                        // Charge library with the app name, a fixed item
                                                        // code and the package, and callback status 1 means
                                                        // success. Without a wallet, the recharge screen
                                                        // opens with chargeType 2, the value this class uses
                                                        // on its VIP paths.
                                                        if (type == 1) {  //VIP 收费弹框,选择购买VIP
                                                            if (ToolsUtils.isAvilibleWallet(mContext)) {
                                                                Charge.getInstance().buyVip(mContext, new ChargeCallback() {
                                                                    @Override
                                                                    public void callBack(int status, String msg) {
                                                                        if (status == 1) {
                                                                            Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
                                                                            ObserverManager.getInstance().notifyObserver("check_vip");

                                                                        } else {
                                                                            Toast.makeText(mContext, "购买失败:" + msg, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                }, getString(R.string.app_name), "vip_001", getPackageName());
                                                            } else {
                                                                Toast.makeText(mContext, "未检测到子腾钱包", Toast.LENGTH_SHORT).show();
                                                                Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                                                                intent.putExtra("chargeType", 2);
                                                                startActivity(intent);


                                                            }
                                                            // Returns before building the track request, so map
                                                            // stays empty on this branch.
                                                            return;
                                                        } else {
                                                            // 单集购买
                                                            map.put("watch_userid", getUser_2().getWatch_userid());
                                                            map.put("buyitem", info.getAlbumId() + "_" + info.getSongId());
                                                            map.put("diamond", info.getPrice() / 100);
                                                            map.put("appname", "" + info.getAlbumName() + "_" + info.getSongName());
                                                        }


                                                        map.put("package", getPackageName());


                                                        // Same result handling as the album purchases:
                                                        // success notifies check_vip and resumes playback,
                                                        // and -1 opens the recharge screen only when no
                                                        // wallet is detected.
                                                        CommonRequest.getBuyApp(map, new IDataCallBack<BuyAppData>() {
                                                            @Override
                                                            public void onSuccess(BuyAppData buyAppData) {
                                                                if (buyAppData != null) {
                                                                    if (buyAppData.getResult() == 1) {
                                                                        Toast.makeText(getApplicationContext(), "购买成功", Toast.LENGTH_SHORT).show();
                                                                        ObserverManager.getInstance().notifyObserver("check_vip");
                                                                        MusicManager.getInstance().playMusic();
                                                                    } else if (buyAppData.getResult() == -1) {
                                                                        if (!ToolsUtils.isAvilibleWallet(mContext)) {
                                                                            Toast.makeText(getApplicationContext(), "余额不足,请扫码充值", Toast.LENGTH_SHORT).show();
                                                                            Intent intent = new Intent(getApplicationContext(), QRCodeActivity.class);
                                                                            intent.putExtra("chargeType", 1);
                                                                            startActivity(intent);
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(getApplicationContext(), buyAppData.getErr_msg(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                                hiheLoadingDailog();
                                                            }

                                                            @Override
                                                            public void onError(int code, String message) {
                                                                Toast.makeText(getApplicationContext(), code + "_" + message, Toast.LENGTH_SHORT).show();
                                                                hiheLoadingDailog();

                                                            }
                                                        });

                                                    }
                                                }
                                        );

                                    }
                                }
                            });
                        } else {  //没有单价，只能购买VIP
                            // No track price: playback pauses and the VIP purchase starts at once,
                            // with no dialog.
                            MusicManager.getInstance().pauseMusic();

                            if (ToolsUtils.isAvilibleWallet(mContext)) {
                                Charge.getInstance().buyVip(mContext, new ChargeCallback() {
                                    @Override
                                    public void callBack(int status, String msg) {
                                        if (status == 1) {
                                            Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT).show();
                                            ObserverManager.getInstance().notifyObserver("check_vip");

                                        } else {
                                            Toast.makeText(mContext, "购买失败:" + msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, getString(R.string.app_name), "vip_001", getPackageName());
                            } else {

                                // The toast wording depends on getVip, in the same way as the
                                // button label above.
                                final String text = getUser_2().getVip() == 1 ? "升级VIP后才能听哦" : "购买VIP后才能听哦";
                                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), QRCodeActivity
                                        .class);
                                intent.putExtra("chargeType", 2);
                                startActivity(intent);
                            }

                        }
                    }else{
                        // Already VIP: no purchase is needed, so only the play event is recorded.
                        MobclickAgentUtil.onEventTrackPlay(getApplicationContext(), info.getSongName(), info
                                .getAlbumName());
                    }

                }
            } else {
                // A free flag other than 0 or 2 needs no purchase; only the play event is
                // recorded.
                MobclickAgentUtil.onEventTrackPlay(getApplicationContext(), info.getSongName(), info
                        .getAlbumName());
            }

        }

    }


    /**
     * Result of the shared confirm dialog: true when confirmed, false otherwise.
     */
    interface OnConfirmListener {
        void onConfirm(boolean comfirm);
    }

    /**
     * Receives the BuyDialog button type; the callers above treat 1 as the positive button.
     */
    interface OnBuyDilogListener {
        void onConfirm(int type);
    }

    /**
     * The first argument is the server's activate value, or 0 on failure; param is the object
     * given to checkBuy, handed back unchanged.
     */
    interface OnCheckClickListener {
        void onCheckCallBack(int activity, Object param);
    }
}
