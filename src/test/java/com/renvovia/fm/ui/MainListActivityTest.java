/*
 * Tests the main recommended-album screen and holds the list helpers that other screen tests
 * import. openMain signs in as non-VIP, opens MainListActivity and waits for 科学小百科, so every test
 * starts from a loaded first page. The tests cover paging and refresh, and retries while
 * StubServers is down. They also cover player-listener registration and removal, track-end
 * reporting, the pay gate on the next track, the back-twice exit, and D-pad control of the app
 * bar.
 */
package com.renvovia.fm.ui;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import host.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainListActivityTest extends Watch {
    /**
     * Both fields are set by openMain.
     */
    MainListActivity main;
    SwipeMenuRecyclerView list;

    private void openMain() {
        signIn(0);
        main = open(MainListActivity.class, intent(MainListActivity.class));
        list = main.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("科学小百科"));
    }

    /** The user drags the list to its end. */
    static void scrollToEnd(SwipeMenuRecyclerView list) {
        // Calls the scroll callbacks in the order a real drag produces them: dragging, a 10 px
        // downward move, then idle. This way the list's scroll handling sees a whole gesture.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_DRAGGING);
        list.onScrolled(0, 10);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Only attached child rows are searched, so the album must be on screen. The tap goes to the
     * row's cover image view, and a title that is not found fails the test.
     */
    static void clickAlbum(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.item_grid_cate_img).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /**
     * Calls the refresh layout's private listener directly, which skips the pull gesture.
     */
    static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) get(refresh, "mListener")).onRefresh();
    }

    @Test
    public void recommendedAlbumsLoadMoreToTheEndAndRefreshReplaces() throws Exception {
        openMain();
        // The first page holds 4 albums. One more page brings the count to 6, and mNextPageIndex 0
        // marks that no pages are left.
        assertEquals(4, main.listAdapter.getCount());
        assertTrue(texts(main).contains("非VIP用户"));
        // ShadowLog captures the analytics resume line and the update check's result line.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("resume MainListActivity")));
        assertTrue(ShadowLog.getLogsForTag("ZmappUpdateUtil").stream().anyMatch(l -> l.msg.endsWith("no update")));

        scrollToEnd(list);
        waitFor(() -> main.listAdapter.getCount() == 6);
        assertEquals(0, main.mNextPageIndex);

        // Refresh drops back to the first page of 4, replacing the list rather than appending to
        // it.
        pullToRefresh(main.refreshLayout);
        waitFor(() -> main.listAdapter.getCount() == 4);
        assertFalse(main.refreshLayout.isRefreshing());
    }

    @Test
    public void failedLoadMoreIsRetriedThreeTimesThenShownAndAskedAgainOnTheNextScroll() throws Exception {
        openMain();
        StubServers.stop();
        try {
            scrollToEnd(list);
            // With the servers down, load-more fails. The toast carries the network error text
            // with _0 appended, and retryTimes reads 3 once the retries are used up.
            waitFor(() -> toast() != null);
            assertEquals(app.getString(R.string.http_exception_network) + "_0", toast());
            assertEquals(3, get(main, "retryTimes"));
        } finally {
            StubServers.start();
        }
        // Once the servers are back, another scroll must load the second page again.
        scrollToEnd(list);
        waitFor(() -> main.listAdapter.getCount() == 6);
    }

    @Test
    public void destroyedListsNoLongerFollowThePlayer() throws Exception {
        signIn(0);
        // Robolectric controllers are used instead of open, so each activity can be destroyed
        // explicitly.
        ActivityController<MainListActivity> mainList = Robolectric.buildActivity(MainListActivity.class, intent(MainListActivity.class)).setup();
        ActivityController<CateListActivity> myFm = Robolectric.buildActivity(CateListActivity.class, intent(CateListActivity.class)).setup();
        // MusicManager's private listeners list shows registration. Both screens are in it while
        // alive, and destroying both must leave it empty.
        List<?> listeners = (List<?>) get(MusicManager.getInstance(), "listeners");
        assertTrue(listeners.contains(mainList.get()) && listeners.contains(myFm.get()));
        mainList.destroy();
        myFm.destroy();
        assertTrue(listeners.isEmpty());
    }

    @Test
    public void songWithoutAnAlbumIdStartsAndEndsWithoutACrash() throws Exception {
        openMain();
        CateListActivity myFm = open(CateListActivity.class, intent(CateListActivity.class));
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads would not fail the test by themselves, so a default handler
        // collects them. The finally block restores the previous handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            SongInfo song = song(1, 101, 1);
            song.setAlbumId("");
            song.setSongName("小熊过河");
            // The song name shows on the my-FM screen even though the album id is empty.
            MusicManager.getInstance().playMusicByInfo(song);
            assertTrue(texts(myFm).contains("小熊过河"));
            MusicManager.getInstance().skipToNext();
            // The pause gives background work started by the skip time to fail before the crash
            // list is checked.
            Thread.sleep(200);
            assertTrue(crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void searchIconAndAlbumTapOpenTheirScreensAndBackTwiceExits() {
        openMain();
        main.findViewById(R.id.story_cate_avatar).performClick();
        assertEquals(SearchListActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickAlbum(list, "成语故事");
        assertStarted(PlayerLayoutActivityV2.class, "album_id", 3);

        // The first back press only shows a toast; the second one finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void finishedTrackIsReportedAndTheNextOnePlays() {
        openMain();
        MusicManager.getInstance().playMusicByInfo(song(1, 101, 1));
        MusicManager.getInstance().skipToNext();
        // Track 101 of album 1 is followed by 102. A report with type 1 for content 101 in album 1
        // must reach StubServers.
        waitFor(() -> "102".equals(MusicManager.getInstance().getNowPlayingSongId()));
        assertTrue(MusicManager.getInstance().isPlaying());
        waitFor(() -> StubServers.reports.stream().anyMatch(r -> r.get("contentid").getAsInt() == 101
                && r.get("albumid").getAsInt() == 1 && r.get("type").getAsInt() == 1));
    }

    @Test
    public void nextVipTrackGoesThroughThePayGate() {
        openMain();
        // For a non-VIP user, the next VIP track becomes current but does not play, and the QR
        // screen opens in VIP mode, chargeType 2.
        MusicManager.getInstance().playMusicByInfo(song(2, 201, 0));
        MusicManager.getInstance().skipToNext();
        waitFor(() -> "202".equals(MusicManager.getInstance().getNowPlayingSongId()));
        assertFalse(MusicManager.getInstance().isPlaying());
        assertStarted(QRCodeActivity.class, "chargeType", 2);
    }

    @Test
    public void knobDownCollapsesTheAppBarAndUpExpandsIt() {
        openMain();
        AppBarLayout bar = main.findViewById(R.id.story_cate_appBarLayout);
        // The behavior holds the bar's offset. A fully collapsed bar sits at minus its total
        // scroll range, and an expanded one sits at 0.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // Idling 1000 ms lets the change finish before the offset is read.
        idleFor(1000);
        assertEquals(-bar.getTotalScrollRange(), behavior.getTopAndBottomOffset());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        idleFor(1000);
        assertEquals(0, behavior.getTopAndBottomOffset());
    }
}
