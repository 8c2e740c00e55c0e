/*
 * Static request layer that turns caller-built parameter maps into calls on the media server or
 * the Charge library, reporting each outcome through an IDataCallBack. init must run first,
 * because mContext supplies the manifest channel, the resource strings for failures and the Kalle
 * tag. The HTTP methods other than getCategories add the channel and the watch user id, serialize
 * the map with Gson and POST it, with a SimpleCallback that forwards success or failure. The
 * account lookups call Charge, parse its JSON reply with fastjson and report -1000 when parsing
 * throws.
 */
package com.renvovia.fm.opensdk.datatrasfer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jx.chargelib.Charge;
import com.jx.chargelib.ChargeCallback;
import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.opensdk.HttpEntity;
import com.renvovia.fm.opensdk.SimpleCallback;
import com.renvovia.fm.opensdk.constants.TransferConstants;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.opensdk.entity.AlbumWrapper;
import com.renvovia.fm.opensdk.entity.AlreadyBuyData;
import com.renvovia.fm.opensdk.entity.BuyAppData;
import com.renvovia.fm.opensdk.entity.CategoryWrapper;
import com.renvovia.fm.opensdk.entity.CheckBuyData;
import com.renvovia.fm.opensdk.entity.CustomCategoryWrapper;
import com.renvovia.fm.opensdk.entity.TrackData;
import com.renvovia.fm.opensdk.entity.TrackWrapper;
import com.renvovia.fm.opensdk.entity.UserData;
import com.renvovia.fm.utils.ManifestMetaData;
import com.renvovia.fm.utils.ToolsUtils;
import com.yanzhenjie.kalle.JsonBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.Map;

/**
 * 请求公共类
 * 添加请求参数，请求数据的解析
 */

public class CommonRequest {

    /**
     * Set once by init and used as the tag of every request here. destory cancels by the context
     * it is given, which matches these requests only when it is this same object.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void destory(Context context) {
        Kalle.cancel(context);
    }

    /**
     * Mutates the caller's map in place. It adds the channel name from manifest meta-data and,
     * when the application holds a user, that user's watch user id under "watchuid", overwriting
     * any value the caller put under either key. A null map is left alone, and Gson then
     * serializes it as "null".
     */
    private static void setBaseMap(Map<String, Object> param) {
        if (param != null) {
            param.put("channel", ManifestMetaData.getString(mContext, "UMENG_CHANNEL"));
            //获取手表信息
            UserData user = BaseApplication.getApplication().getUser_2();
            if (user != null)
                param.put("watchuid", user.getWatch_userid());
        }
    }

    /**
     * 获取一级分类
     */
    public static void getCategories(Map<String, Object> param, final IDataCallBack<CategoryWrapper> callback) {
        // Unlike the other list requests this does not call setBaseMap, so only the caller's own
        // keys are sent.
        String body = new Gson().toJson(param);
        Log.d("jx", "body:" + body);
        // The anonymous subclass fixes the success type to CategoryWrapper, which SimpleCallback
        // reads by reflection to parse the reply.
        Kalle.post(TransferConstants.CATEGORY_LIST).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<CategoryWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<CategoryWrapper, String> response) {
                        // A failed response covers both server errors and transport exceptions,
                        // since SimpleCallback routes exceptions here too. With a null callback
                        // the result is dropped without notice.
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());

                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });

    }

    /**
     * 获取对应分类下的专辑列表
     */
    public static void getAlbumList(Map<String, Object> param, final IDataCallBack<AlbumWrapper> callback) {
        // Channel and watch user id must be added before Gson serializes the map, or they would be
        // missing from the body. The same add, serialize, POST and forward steps repeat in the
        // methods below, differing only in endpoint and success type.
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getAlbumList body:" + body);
        Kalle.post(TransferConstants.ALBUMS_LIST).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<AlbumWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<AlbumWrapper, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });

    }

    /**
     * 获取对应专辑下的声音列表
     */
    public static void getTracks(Map<String, Object> param, final IDataCallBack<TrackWrapper> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getTracks body:" + body);
        Kalle.post(TransferConstants.TRACK_LIST).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<TrackWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<TrackWrapper, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });

    }

    public static void getAlbum(Map<String, Object> param, final IDataCallBack<AlbumData> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getAlbum body:" + body);
        // Single-album details come back as AlbumData rather than the list wrapper.
        Kalle.post(TransferConstants.ALBUM_INFO).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<AlbumData>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<AlbumData, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });


    }
    public static void getTrackOne(Map<String, Object> param, final IDataCallBack<TrackData> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getTrackOne body:" + body);
        Kalle.post(TransferConstants.TRACK_ONE).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<TrackData>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<TrackData, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });


    }


    public static void getSearchAlbumList(Map<String, Object> param, final IDataCallBack<AlbumWrapper> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getSearchAlbumList body:" + body);
        // Search results reuse AlbumWrapper, so callers can share the list handling used for
        // getAlbumList.
        Kalle.post(TransferConstants.SEARCH_ALBUM).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<AlbumWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<AlbumWrapper, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });

    }

    public static void getRecommondAlbum(Map<String, Object> param, final IDataCallBack<AlbumWrapper> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getRecommondAlbum body:" + body);
        Kalle.post(TransferConstants.GET_RECOMMOND).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<AlbumWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<AlbumWrapper, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });
    }

    public static void getCustomAlbum(Map<String, Object> param, final IDataCallBack<AlbumWrapper> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getCustomAlbum body:" + body);
        Kalle.post(TransferConstants.GET_CUSTOM_ALBUM).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<AlbumWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<AlbumWrapper, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });
    }

    public static void getCustomAlbumCategory(Map<String, Object> param, final IDataCallBack<CustomCategoryWrapper> callback) {
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "getCustomAlbumCategory body:" + body);
        Kalle.post(TransferConstants.GET_CUSTOM_ALBUM_CATEGORY).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<CustomCategoryWrapper>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<CustomCategoryWrapper, String> response) {
                        if (response.isSucceed()) {
                            if (callback != null)
                                callback.onSuccess(response.succeed());
                        } else {
                            if (callback != null)
                                callback.onError(response.code(), response.failed());
                        }
                    }
                });
    }

    /**
     * 获取手表用户基本信息
     */
    public static void getWatchUserinfo(Map<String, Object> param, IDataCallBack<UserData> back) {
        // Unboxing casts: the map must hold an Integer under "watch_userid" and Strings under the
        // other keys. A missing id or another type throws here, before the try block, so no
        // callback fires.
        final int userId = (int) param.get("watch_userid");
        final String imei = (String) param.get("imei");
        final String imsi = (String) param.get("imsi");
        final String packageName = (String) param.get("package");

        // Charge returns the reply as a string, so the callback fires before this method returns.
        String userJson = Charge.getInstance().getUserInfo(userId, imei, imsi, packageName);
        if (!TextUtils.isEmpty(userJson)) {
            try {
                UserData data;
                data = JSON.parseObject(userJson, UserData.class);
                if (data != null) {
                    Log.d("zf", "UserData:" + data.toString());
                    // Result 1 means success. Any other result is passed as the error code with an
                    // empty message, while -1000 marks an empty reply, a null parse or a parse
                    // exception.
                    if (data.getResult() == 1) {
                        if (back != null)
                            back.onSuccess(data);
                    } else {
                        if (back != null) {
                            back.onError(data.getResult(), "");
                        }
                    }
                } else if (back != null) {
                    back.onError(-1000, userJson);
                }
            } catch (Exception e) {
                if (back != null)
                    back.onError(-1000, e.getMessage());
            }
        } else if (back != null) {
            back.onError(-1000, "");
        }
    }

    /**
     * 检测用户是否购买此专辑
     */
    public static void getCheckBuyApp(Map<String, Object> param, IDataCallBack<CheckBuyData> back) {
        final int userId = (int) param.get("watch_userid");
        final String buyitem = (String) param.get("buyitem");
        final String packageName = (String) param.get("package");

        String buyJson = Charge.getInstance().checkBuy(userId, buyitem, packageName);

        // Only a non-empty reply that parses to an object, or one whose parsing throws, reaches
        // the callback. An empty reply or a null parse returns without calling back.
        if (!TextUtils.isEmpty(buyJson)) {
            try {
                CheckBuyData data;
                data = JSON.parseObject(buyJson, CheckBuyData.class);
                if (data != null) {
                    Log.d("zf", "CheckBuyData:" + data.toString());
                    if (data.getResult() == 1) {
                        if (back != null)
                            back.onSuccess(data);
                    } else {
                        if (back != null) {
                            // Non-1 results pass the server's err_msg, where getWatchUserinfo
                            // passes an empty message.
                            back.onError(data.getResult(), data.getErr_msg());
                        }
                    }
                }
            } catch (Exception e) {
                if (back != null)
                    back.onError(-1000, e.getMessage());
            }
        }


    }

    /**
     * 购买
     */
    public static void getBuyApp(Map<String, Object> param, final IDataCallBack<BuyAppData> back) {
        // With an available wallet the purchase goes through Charge and its callback. Otherwise
        // the same map is posted to BUY, and only that branch adds the channel and watch user id.
        if (ToolsUtils.isAvilibleWallet(mContext)) {
            // These casts run only in the wallet branch, where "diamond" must be an Integer.
            final int diamond = (int) param.get("diamond");
            final String appName = (String) param.get("appname");
            final String buyitem = (String) param.get("buyitem");
            final String packageName = (String) param.get("package");
            Charge.getInstance().buyApp(mContext, diamond, appName, buyitem, packageName, new ChargeCallback() {
                @Override
                public void callBack(int result, String errMsg) {
                    // Charge reports only a code and a message, so success is wrapped into a new
                    // BuyAppData holding result 1 and that message. The object is built only when
                    // a callback exists.
                    if (result == 1) {
                        if (back != null) {
                            BuyAppData data = new BuyAppData();
                            data.setResult(result);
                            data.setErr_msg(errMsg);
                            back.onSuccess(data);
                        }
                    } else {
                        if (back != null)
                            back.onError(result, errMsg);
                    }
                }
            });
        } else {
            setBaseMap(param);
            final String body = new Gson().toJson(param);
            Log.d("jx", "body:" + body);
            ((SimpleBodyRequest.Api) Kalle.post(TransferConstants.BUY).body(new JsonBody(body)).tag(mContext))
                    .perform(new SimpleCallback<BuyAppData>(mContext) {
                        @Override
                        public void onResponse(SimpleResponse<BuyAppData, String> response) {
                            if (response.isSucceed()) {
                                if (back != null)
                                    back.onSuccess(response.succeed());
                            } else {
                                if (back != null)
                                    back.onError(response.code(), response.failed());
                            }
                        }
                    });
        }
    }

    /**
     * 更新上传
     */
    public static void UpdateLoad(Map<String, Object> param) {

        // The response is ignored: a failure ends in SimpleCallback's log line and this empty
        // onResponse, and the caller gets no result.
        setBaseMap(param);
        final String body = new Gson().toJson(param);
        Log.d("jx", "body:" + body);
        Kalle.post(TransferConstants.UPDATELOAD).body(new JsonBody(body)).tag(mContext)
                .perform(new SimpleCallback<HttpEntity>(mContext) {
                    @Override
                    public void onResponse(SimpleResponse<HttpEntity, String> response) {
                    }
                });
    }

    /**
     * 已经购买的专辑　
     */
    public static void getAlreadyBuyAlbum(Map<String, Object> param, IDataCallBack<AlreadyBuyData> back) {
        final int userId = (int) param.get("watch_userid");
        // "page_index" must be an Integer. It is passed straight to Charge as the history page to
        // fetch.
        final int pageIndex = (int) param.get("page_index");
        final String packageName = (String) param.get("package");

        String buyJson = Charge.getInstance().getUserBuyHistory(userId, pageIndex, packageName);
        if (!TextUtils.isEmpty(buyJson)) {
            try {
                AlreadyBuyData data;
                data = JSON.parseObject(buyJson, AlreadyBuyData.class);
                if (data != null) {
                    Log.d("zf", "CheckBuyData:" + data.toString());
                    if (data.getResult() == 1) {
                        if (back != null)
                            back.onSuccess(data);
                    } else {
                        if (back != null) {
                            back.onError(data.getResult(), data.getErr_msg());
                        }
                    }
                } else if (back != null) {
                    // A null parse reports the raw reply as the message, so the caller can see
                    // what arrived.
                    back.onError(-1000, buyJson);
                }
            } catch (Exception e) {
                if (back != null)
                    back.onError(-1000, e.getMessage());
            }
        } else if (back != null) {
            back.onError(-1000, "");
        }
    }


}
