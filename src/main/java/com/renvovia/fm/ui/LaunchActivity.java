/*
 * Runs the launch sequence: a fullscreen splash and a READ_PHONE_STATE permission request,
 * followed by network and SIM checks before the watch user's profile is requested from the server.
 * Every path that continues the launch posts message 0 to uiHandler. uiHandler then runs checkBuy
 * for "vip_001" and, once that calls back, schedules MainListActivity to start 500 ms later while
 * this activity finishes. Dialogs whose button calls finish() end the launch when there is no
 * network or no IMSI is found. A profile response with data stores the user and sets ZTOS_USER
 * mode on BaseApplication before moving on.
 */
package com.renvovia.fm.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.UserData;
import com.renvovia.fm.utils.DeviceUtils;
import com.renvovia.fm.utils.NetworkType;
import com.jxlib.hipermission.HiPermission;
import com.jxlib.hipermission.PermissionCallback;
import com.jxlib.hipermission.PermissionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaunchActivity extends BaseActivity {
    Context mContext;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * activity, the main thread. handleMessage ignores the message's what and contents.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whatever checkBuy passes back in i and o, the launch continues.
            checkBuy("vip_001", new OnCheckClickListener() {
                @Override
                public void onCheckCallBack(int i, Object o) {
                    RunMain();
                }
            });
        }
    };

    /**
     * The new Handler posts to the looper of the calling thread, delaying the switch to
     * MainListActivity by 500 ms.
     */
    private void RunMain() {
        Handler handler = new Handler();
        ActivityRunable runnable = new ActivityRunable(this);
        handler.postDelayed(runnable, 500);
    }


    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bbteacher_icon);
        builder.setTitle("警告");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // From API 20 the window asks for swipe-to-dismiss, and earlier versions drop the title
        // bar instead. Both requests come before setContentView, because Android rejects window
        // feature requests once content has been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().requestFeature(Window.FEATURE_SWIPE_TO_DISMISS);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_layout);
        mContext = this;
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false when DeviceUtils gives a null or empty IMSI. In that case it shows an
     * undismissable dialog whose button closes the activity, so the launch stops there.
     */
    private boolean checkImsi() {
        String imsi = DeviceUtils.getIMSI(getApplicationContext());
        if (TextUtils.isEmpty(imsi)) {
            // 没有SIM卡时提示并退出
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("提示")
                    .setMessage(R.string.no_sim)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.show();
            return false;
        }
        return true;
    }

    private void checkPermission() {
        List<PermissionItem> perm = new ArrayList<PermissionItem>();
        perm.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "设备状态", R.drawable.permission_ic_phone));
        // Asks only for READ_PHONE_STATE, the permission Android requires for reading the IMEI and
        // IMSI that getUseInfo sends.
        HiPermission.create(getApplicationContext())
                .animStyle(R.style.PermissionAnimFade)
                .permissions(perm)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        // Closing the permission dialog skips the network, SIM and user-info
                        // checks and goes straight to checkBuy.
                        uiHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFinish() {
                        // Without a network the dialog's button ends the activity; with one, the
                        // SIM check must pass before user info is requested.
                        if (!NetworkType.isConnectTONetWork(mContext)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
                            builder.setTitle("错误")
                                    .setMessage(R.string.http_exception_network)
                                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            builder.show();
                        } else {
                            if (checkImsi()) {
                                getUseInfo();
                            }
                        }
                    }

                    // Single denials and grants take no action; only onClose and onFinish move the
                    // launch on.
                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    @Override
    protected void getUseInfo() {
        // The request is built on the UI thread, and its callbacks then decide when message 0 is
        // sent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<String, Object>();
                // Reads the watch user id from the global settings table, falling back to 0 when
                // the key is absent.
                int userId = Settings.Global.getInt(mContext.getContentResolver(), "watch_userId", 0);
                Log.d("zf", "userId:" + userId);
                params.put("watch_userid", userId);
                params.put("imei", DeviceUtils.getIMEI(LaunchActivity.this));
                params.put("imsi", DeviceUtils.getIMSI(LaunchActivity.this));
                params.put("package", getPackageName());
                CommonRequest.getWatchUserinfo(params, new IDataCallBack<UserData>() {
                    @Override
                    public void onSuccess(UserData data) {
                        // A success signs the user in; an error moves the launch forward too, with
                        // the user left a visitor, as closing the permission dialog does.
                        if (data != null) {
                            Log.d("zf", "UserData:" + data.toString());
                            BaseApplication.getApplication().setUser(data);
                            BaseApplication.getApplication().setUserMode(UserMode.ZTOS_USER);
                            uiHandler.sendEmptyMessage(0);
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        uiHandler.sendEmptyMessage(0);
                    }
                });
            }
        });
    }


    /**
     * A static nested class, so it holds only the activity reference passed in, not an implicit
     * outer one.
     */
    static final class ActivityRunable implements Runnable{
        LaunchActivity context;
        ActivityRunable(LaunchActivity context) {
            this.context = context;
        }

        @Override
        public void run() {
            context.startActivity(new Intent(context, MainListActivity.class));
            // Finishing right after starting MainListActivity removes the splash from the back
            // stack, so Back from the list does not return here.
            context.finish();
        }
    }
}
