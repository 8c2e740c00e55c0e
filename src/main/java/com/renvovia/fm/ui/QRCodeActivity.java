package com.renvovia.fm.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvovia.fm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the QR code that a parent scans to pay: chargeType 1 tops up diamonds, 2 buys VIP. The
 * code holds the charge request: the user, the app, the charge type and the album and track, if
 * any, that led here.
 */
public class QRCodeActivity extends BaseActivity {
    private static final int SIZE = 240;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        Bundle extras = getIntent().getExtras();
        int chargeType = getIntent().getIntExtra("chargeType", 1);

        Map<String, Object> request = new HashMap<>();
        request.put("watch_userid", getUser_2().getWatch_userid());
        request.put("package", getPackageName());
        request.put("chargeType", chargeType);
        // Callers put the ids as numbers or as text, and only those that led here.
        for (String id : new String[]{"album_id", "track_id"}) {
            if (extras.containsKey(id)) {
                request.put(id, String.valueOf(extras.get(id)));
            }
        }

        ((TextView) findViewById(R.id.qr_code_tv)).setText(chargeType == 2 ? "扫码购买VIP" : "扫码充值钻石");
        ((ImageView) findViewById(R.id.qr_code_iv)).setImageBitmap(createQRCode(new Gson().toJson(request)));
    }

    private Bitmap createQRCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
