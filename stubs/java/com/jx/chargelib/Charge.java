/*
 * Stand-in for the watch's account and billing service (com.jx.chargelib), which this machine does
 * not have. It answers as a signed-in user without VIP and with no diamonds, so no purchase is ever
 * paid: checkBuy finds an item bought only when it is in "bought", which nothing here fills. With
 * no account signed in on the watch ("signedIn" false) it has no user info to give.
 */
package com.jx.chargelib;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Charge {
    private static final int PAGE_COUNT = 10;
    private static final Charge instance = new Charge();
    final Set<String> bought = new LinkedHashSet<>();
    boolean signedIn = true;

    public static Charge getInstance() {
        return instance;
    }

    public String getUserInfo(int userId, String imei, String imsi, String packageName) {
        if (!signedIn) {
            return "";
        }
        Map<String, Object> user = answer();
        user.put("watch_userid", userId);
        user.put("imei", imei);
        user.put("imsi", imsi);
        user.put("package_vip", 0);
        user.put("vip", 0);
        user.put("diamond", 0);
        return new Gson().toJson(user);
    }

    public String checkBuy(int userId, String buyitem, String packageName) {
        Map<String, Object> check = answer();
        check.put("activate", bought.contains(buyitem) ? 1 : 0);
        return new Gson().toJson(check);
    }

    public String getUserBuyHistory(int userId, int pageIndex, String packageName) {
        List<String> items = new ArrayList<>(bought);
        List<Map<String, String>> page = new ArrayList<>();
        for (int i = pageIndex * PAGE_COUNT; i < Math.min(items.size(), (pageIndex + 1) * PAGE_COUNT); i++) {
            Map<String, String> item = new HashMap<>();
            item.put("buyitem", items.get(i));
            page.add(item);
        }
        Map<String, Object> history = answer();
        history.put("page_count", PAGE_COUNT);
        history.put("item_list", page);
        return new Gson().toJson(history);
    }

    public void buyApp(Context context, int diamond, String appName, String buyitem, String packageName,
                       ChargeCallback callback) {
        callback.callBack(-1, "余额不足");
    }

    public void buyVip(Context context, ChargeCallback callback, String appName, String buyitem, String packageName) {
        callback.callBack(-1, "未支付");
    }

    private static Map<String, Object> answer() {
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", 1);
        answer.put("err_msg", "");
        return answer;
    }
}
