/*
 * Checks the purchase gate the player passes before an album's first track plays, along with the
 * buy dialog and QR screen it leads to. play opens PlayerLayoutActivityV2 on an album and waits
 * for a track title. shownBuyDialog scans the dialogs Robolectric has recorded for a showing
 * BuyDialog, and label reads a button's text only when it is visible. Each test pairs a sign-in
 * state and an album with the expected outcome: a dialog with its offers, a toast and QR screen,
 * normal play, or a closed player.
 */
package com.renvovia.fm.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jx.chargelib.Purchases;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.renvovia.fm.opensdk.entity.TrackData;
import com.renvovia.fm.view.BuyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * BaseActivity.checkSongCanPlayEx, reached as the player starts an album's first track.
 */
public class PayGateTest extends Watch {
    /**
     * Set by play and used by tests that call methods on the open player.
     */
    PlayerLayoutActivityV2 player;

    private void play(int albumId, String track) {
        player = open(PlayerLayoutActivityV2.class, intent(PlayerLayoutActivityV2.class).putExtra("album_id", albumId));
        waitFor(() -> texts(player).contains(track));
    }

    /**
     * Static so that CateListActivityTest can reuse it. It returns null when no BuyDialog is
     * showing, including one that was shown and then dismissed.
     */
    static BuyDialog shownBuyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BuyDialog && dialog.isShowing()) {
                return (BuyDialog) dialog;
            }
        }
        return null;
    }

    private BuyDialog buyDialog() {
        waitFor(() -> shownBuyDialog() != null);
        return shownBuyDialog();
    }

    /**
     * Returns null for a hidden button, so a test can assert that an offer is absent.
     */
    private static String label(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void paidAlbumWithTrackPriceOffersBothAndBuyingUnpaidOpensTopUp() {
        signIn(0);
        play(3, "守株待兔");
        BuyDialog dialog = buyDialog();
        assertFalse(MusicManager.getInstance().isPlaying());
        // A fresh non-VIP user has a balance of 0. Album 3 offers the whole album at 15 and a
        // single track at 1.
        assertEquals("您的余额0钻", label(dialog, R.id.content));
        assertEquals("购买全集(15钻)", label(dialog, R.id.buy1));
        assertEquals("购买单集(1钻)", label(dialog, R.id.buy2));

        // Buying with a zero balance shows the top-up toast and opens the QR screen in top-up
        // mode, chargeType 1.
        dialog.findViewById(R.id.buy1).performClick();
        waitFor(() -> "余额不足,请扫码充值".equals(toast()));
        assertStarted(QRCodeActivity.class, "chargeType", 1);
    }

    @Test
    public void paidAlbumWithoutTrackPriceOffersTheAlbumOnly() {
        signIn(0);
        play(6, "人之初");
        BuyDialog dialog = buyDialog();
        // Album 6 has no per-track price, so the single-track button is hidden.
        assertEquals("购买全集(9钻)", label(dialog, R.id.buy1));
        assertNull(label(dialog, R.id.buy2));
    }

    @Test
    public void paidTrackOffersTheTrackOnly() {
        signIn(0);
        play(4, "天为什么是蓝的");
        BuyDialog dialog = buyDialog();
        // Album 4 is sold per track only, so the whole-album button is hidden.
        assertNull(label(dialog, R.id.buy1));
        assertEquals("购买单集(2钻)", label(dialog, R.id.buy2));
    }

    @Test
    public void boughtAlbumKeepsPlaying() {
        // With album 3 bought before playing, the first track plays with no dialog. The idle
        // covers a dialog that might appear later.
        Purchases.buy("3");
        signIn(0);
        play(3, "守株待兔");
        idleFor(1000);
        assertNull(shownBuyDialog());
        assertTrue(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void vipContentSendsANonVipUserToBuyVip() {
        signIn(0);
        // VIP content without a track price gets no dialog, just a toast and the VIP QR screen.
        play(2, "小星星");
        assertFalse(MusicManager.getInstance().isPlaying());
        assertEquals("购买VIP后才能听哦", toast());
        assertStarted(QRCodeActivity.class, "chargeType", 2);
    }

    @Test
    public void vipContentWithTrackPriceOffersVipOrTheTrack() {
        signIn(0);
        play(5, "静夜思");
        BuyDialog dialog = buyDialog();
        // VIP content with a track price offers VIP or the single track, and the VIP button leads
        // to the VIP QR screen.
        assertEquals("购买VIP", label(dialog, R.id.buy1));
        assertEquals("购买单集(1钻)", label(dialog, R.id.buy2));
        dialog.findViewById(R.id.buy1).performClick();
        assertStarted(QRCodeActivity.class, "chargeType", 2);
    }

    @Test
    public void vipContentPlaysForAVipUser() {
        signIn(1);
        play(2, "小星星");
        assertTrue(MusicManager.getInstance().isPlaying());
        // A VIP user plays straight through, and no other screen is started.
        assertNull(nextStarted());
    }

    @Test
    public void visitorIsStoppedOnPaidContent() {
        // Without sign-in the user is a visitor, so paid content is refused with a toast and the
        // player closes.
        play(3, "守株待兔");
        assertFalse(MusicManager.getInstance().isPlaying());
        assertEquals(app.getString(R.string.cannot_see_vip_content), toast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void checkBuyOfATrackAsksForAlbumAndTrack() {
        signIn(0);
        // The only purchase is the album-and-track key 3_302, so a result of 1 means checkBuy
        // looked up that pair.
        Purchases.buy("3_302");
        play(1, "小熊过河");
        TrackData track = new Gson().fromJson("{\"id\":302,\"albumid\":3}", TrackData.class);
        // -1 marks that no result has arrived yet.
        int[] activate = {-1};
        player.checkBuy(track, (result, param) -> activate[0] = result);
        waitFor(() -> activate[0] == 1);
    }

    @Test
    public void qrScreenShowsTheCodeToPay() throws Exception {
        signIn(0);
        // chargeType 2 with album 3 opens the VIP purchase screen.
        QRCodeActivity qr = open(QRCodeActivity.class, intent(QRCodeActivity.class).putExtra("chargeType", 2).putExtra("album_id", 3));
        assertTrue(texts(qr).contains("扫码购买VIP"));
        assertNotNull(((ImageView) qr.findViewById(R.id.qr_code_iv)).getDrawable());

        // The top-up carries no ids, and its code holds none.
        qr = open(QRCodeActivity.class, intent(QRCodeActivity.class).putExtra("chargeType", 1));
        assertTrue(texts(qr).contains("扫码充值钻石"));
        // The code bitmap's pixels go through ZXing's QR reader to recover the request text stored
        // in it.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String request = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text is the assertion message, so a failure shows what the code held.
        assertTrue(request, request.contains("\"chargeType\":1") && !request.contains("album_id") && !request.contains("track_id"));
    }
}
