/*
 * Tests the "my FM" album screen, CateListActivity, for VIP and non-VIP users. openFm signs in
 * with the given VIP flag, opens the activity and waits until 唐诗三百首 appears, so each test starts
 * with the list loaded. The tests check the status label and icon, which screen a tapped album or
 * header icon starts, and how the screen follows MusicManager. They also check where recent plays
 * are recorded and how paid next tracks are gated.
 */
package com.renvovia.fm.ui;

import android.widget.ImageView;

import com.jxlib.mediaplayer.manager.MusicManager;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.renvovia.fm.sqlit.DataDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

import java.util.Arrays;

import static com.renvovia.fm.ui.MainListActivityTest.clickAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CateListActivityTest extends Watch {
    /**
     * Both fields are set by openFm, which each test must call first.
     */
    CateListActivity fm;
    SwipeMenuRecyclerView list;

    private void openFm(int packageVip) {
        signIn(packageVip);
        fm = open(CateListActivity.class, intent(CateListActivity.class));
        list = fm.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("唐诗三百首"));
    }

    @Test
    public void listsMyFmAlbumsUnderTheUsersVipState() {
        openFm(0);
        assertTrue(texts(list).containsAll(Arrays.asList("睡前小故事", "快乐儿歌", "成语故事", "唐诗三百首")));
        assertTrue(texts(fm).contains("非VIP用户"));
        // getCreatedFromResId recovers the resource the avatar drawable was built from, which
        // proves the non-VIP icon is shown.
        assertEquals(R.drawable.ic_vip_not, shadowOf(((ImageView) fm.findViewById(R.id.story_cate_avatar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void vipUserIsShownAsVip() {
        openFm(1);
        assertTrue(texts(fm).contains("VIP用户"));
    }

    @Test
    public void paidAlbumSendsANonVipUserToTheQrScreenAndAFreeOneToThePlayer() {
        openFm(0);
        clickAlbum(list, "成语故事");
        // A non-VIP tap on a paid album shows a toast and starts the QR screen with chargeType 2.
        // PayGateTest shows that this is the VIP-purchase mode.
        assertEquals("VIP内容需微信扫码购买后才能听哦", toast());
        assertStarted(QRCodeActivity.class, "chargeType", 2);
        clickAlbum(list, "睡前小故事");
        assertStarted(PlayerLayoutActivityV2.class, "album_id", 1);
    }

    @Test
    public void headerOpensFavouritesRecentPlaysAndCategories() {
        openFm(0);
        fm.findViewById(R.id.like_iv).performClick();
        assertStarted(FavListActivity.class, "type", 1);
        fm.findViewById(R.id.recent_iv).performClick();
        assertStarted(FavListActivity.class, "type", 2);
        fm.findViewById(R.id.more_iv).performClick();
        // Only the started component's class is compared, and no extras are checked.
        assertEquals(CategoryListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void followsThePlayerAndRecordsRecentPlays() {
        openFm(0);
        MusicManager.getInstance().playMusicByInfo(song(1, 102, 1));
        // After pausing, the indicator is still expected to show the yellow playing icon. The
        // recent-play row for album 1 is awaited rather than read at once.
        MusicManager.getInstance().pauseMusic();
        ImageView playing = fm.findViewById(R.id.story_cate_playing);
        assertEquals(R.drawable.ic_playing_yellow, shadowOf(playing.getDrawable()).getCreatedFromResId());
        DataDao dao = new DataDao(app.getSqliteUtils());
        waitFor(() -> dao.queryRecentsAlbum(1) != null);
        assertEquals(102, dao.queryRecentsAlbum(1).getTrackid());
    }

    @Test
    public void vipAndPaidNextTracksGoThroughThePayCheck() {
        openFm(0);
        MusicManager.getInstance().playMusicByInfo(song(2, 201, 0));
        // Skipping from track 201 moves to 202. For a non-VIP user this gives a toast and playback
        // stays off.
        MusicManager.getInstance().skipToNext();
        waitFor(() -> "202".equals(MusicManager.getInstance().getNowPlayingSongId()));
        assertEquals("购买VIP后才能听哦", toast());
        assertFalse(MusicManager.getInstance().isPlaying());

        MusicManager.getInstance().playMusicByInfo(song(3, 301, 2));
        // For album 3, the next track brings up the buy dialog instead, and its buttons show the
        // whole-album and single-track prices.
        MusicManager.getInstance().skipToNext();
        waitFor(() -> PayGateTest.shownBuyDialog() != null);
        assertEquals("302", MusicManager.getInstance().getNowPlayingSongId());
        assertFalse(MusicManager.getInstance().isPlaying());
        assertTrue(texts(PayGateTest.shownBuyDialog().getWindow().getDecorView()).containsAll(Arrays.asList("购买全集(15钻)", "购买单集(1钻)")));
    }
}
