/*
 * Checks how SimpleCallback turns request failures into failed responses, and how a server error
 * reaches an IDataCallBack caller. The first test feeds each exception to onException and captures
 * the SimpleResponse handed to onResponse. The second test issues an album request and waits for
 * either callback to fire.
 */
package com.renvovia.fm.opensdk;

import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.yanzhenjie.kalle.exception.ConnectTimeoutError;
import com.yanzhenjie.kalle.exception.HostError;
import com.yanzhenjie.kalle.exception.NetworkError;
import com.yanzhenjie.kalle.exception.ReadTimeoutError;
import com.yanzhenjie.kalle.exception.URLError;
import com.yanzhenjie.kalle.exception.WriteException;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SimpleCallbackTest extends Watch {

    @Test
    public void eachFailureBecomesItsMessage() {
        // A LinkedHashMap keeps the exceptions in a fixed order, and each instance is its own key,
        // so no entries collide. The IllegalStateException entry checks that an exception outside
        // the listed network types maps to the unknown-error text.
        Map<Exception, Integer> messages = new LinkedHashMap<>();
        messages.put(new NetworkError(null), R.string.http_exception_network);
        messages.put(new URLError(null), R.string.http_exception_url);
        messages.put(new HostError(null), R.string.http_exception_host);
        messages.put(new ConnectTimeoutError(null), R.string.http_exception_connect_timeout);
        messages.put(new WriteException(null), R.string.http_exception_write);
        messages.put(new ReadTimeoutError(null), R.string.http_exception_read_timeout);
        messages.put(new IllegalStateException(), R.string.http_exception_unknow_error);
        for (Map.Entry<Exception, Integer> entry : messages.entrySet()) {
            // A one-element array lets the anonymous callback hand the response back, since it can
            // only capture effectively final locals. If onResponse never runs, the slot stays null
            // and the assertion below throws NullPointerException.
            SimpleResponse<?, String>[] got = new SimpleResponse[1];
            new SimpleCallback<AlbumData>(app) {
                @Override
                public void onResponse(SimpleResponse<AlbumData, String> response) {
                    got[0] = response;
                }
            }.onException(entry.getKey());
            // A failed response carries its message in failed(), which is compared with the
            // localized resource text.
            assertFalse(got[0].isSucceed());
            assertEquals(app.getString(entry.getValue()), got[0].failed());
        }
    }

    @Test
    public void serverErrorReachesTheCallerWithItsCodeAndText() {
        Map<String, Object> params = new HashMap<>();
        params.put("albumid", 99);
        // Holds either "success" or "code message". It is null until a callback runs, which is
        // what the waitFor condition checks.
        String[] error = new String[1];
        CommonRequest.getAlbum(params, new IDataCallBack<AlbumData>() {
            @Override
            public void onSuccess(AlbumData albumData) {
                error[0] = "success";
            }

            @Override
            public void onError(int code, String message) {
                error[0] = code + " " + message;
            }
        });
        waitFor(() -> error[0] != null);
        // Album 99 is expected to come back as a 404, with the server's message passed through
        // onError unchanged.
        assertEquals("404 专辑不存在", error[0]);
    }
}
