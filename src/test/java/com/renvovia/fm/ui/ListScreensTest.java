/*
 * Runs the secondary list screens against StubServers: search, category paging, a category's
 * albums with refresh, bought albums, and the favourite and recent lists. Each test opens one
 * screen, waits for known titles in its RecyclerView, and checks which screen a tapped album
 * starts by using clickAlbum and assertStarted. The scrolling, tapping and refresh helpers come
 * from MainListActivityTest. Reflection reaches private state such as the running-request set and
 * the load-more flag.
 */
package com.renvovia.fm.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jx.chargelib.Purchases;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.renvovia.fm.sqlit.DataDao;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import host.StubServers;

import static com.renvovia.fm.ui.MainListActivityTest.clickAlbum;
import static com.renvovia.fm.ui.MainListActivityTest.pullToRefresh;
import static com.renvovia.fm.ui.MainListActivityTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search, categories, a category's albums, bought albums and the favourite and recent lists.
 */
public class ListScreensTest extends Watch {

    @Test
    public void searchListsMatchesOrTheEmptyViewAndTapOpensThePlayer() throws Exception {
        SearchListActivity search = open(SearchListActivity.class, intent(SearchListActivity.class));
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView list = search.findViewById(R.id.recycler_view);
        View empty = search.findViewById(R.id.empty_layout);

        // 故事 matches both story albums but not the song album.
        box.setText("故事");
        waitFor(() -> texts(list).contains("成语故事"));
        assertTrue(texts(list).contains("睡前小故事"));
        assertFalse(texts(list).contains("快乐儿歌"));

        // A keyword with no match shows the empty view and leaves the adapter with no items.
        box.setText("恐龙");
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, search.listAdapter.getCount());

        box.setText("三字");
        waitFor(() -> texts(list).contains("三字经"));
        // A new match hides the empty view again.
        assertEquals(View.GONE, empty.getVisibility());

        // a reply for an earlier keyword that comes after the one for 三字 is not shown
        Field field = SimpleBodyRequest.class.getDeclaredField("RUNNING");
        // SimpleBodyRequest keeps in-flight requests in the static RUNNING set. Recording its size
        // first lets the test tell when the extra request has finished.
        field.setAccessible(true);
        Set<?> running = (Set<?>) field.get(null);
        int before = running.size();
        // requestList is private, so it is called by reflection with the earlier keyword while 三字
        // is still the current text.
        Method request = SearchListActivity.class.getDeclaredMethod("requestList", String.class);
        request.setAccessible(true);
        request.invoke(search, "故事");
        // Once RUNNING is back to its earlier size, the late reply has been handled, and the list
        // must still show only the 三字 results.
        waitFor(() -> running.size() == before);
        assertFalse(texts(list).contains("成语故事"));
        clickAlbum(list, "三字经");
        assertStarted(PlayerLayoutActivityV2.class, "album_id", 6);
    }

    @Test
    public void categoriesPageAndTapOpensTheirAlbums() {
        CategoryListActivity categories = open(CategoryListActivity.class, intent(CategoryListActivity.class));
        SwipeMenuRecyclerView list = categories.findViewById(R.id.recycler_view);
        // The first page ends before 国学百科, so it appears only after a scroll to the end loads the
        // next page.
        waitFor(() -> texts(list).contains("儿歌童谣"));
        assertFalse(texts(list).contains("国学百科"));
        scrollToEnd(list);
        waitFor(() -> texts(list).contains("国学百科"));

        clickAlbum(list, "国学百科");
        // assertStarted returns the started intent, so the category-name extra can be checked as
        // well.
        Intent albums = assertStarted(AlbumListActivity.class, "cate_id", 3);
        assertEquals("国学百科", albums.getStringExtra("cate_name"));

        // a footer set on the shown list adds no row
        categories.listAdapter.setFooterView(new View(categories));
        // Measuring and laying out at 320 by 320 makes the list rebind with the footer set, so the
        // text check covers the rows after the change.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 320);
        assertTrue(texts(list).contains("国学百科"));
    }

    /**
     * Reads SwipeMenuRecyclerView's private isLoadMore flag. A reflection failure is rethrown as
     * an AssertionError, so the waitFor condition needs no exception handling.
     */
    private static boolean loadingMore(SwipeMenuRecyclerView list) {
        try {
            return (boolean) get(list, "isLoadMore");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void failedLoadMoreIsAskedAgainOnTheNextScroll() throws Exception {
        CategoryListActivity categories = open(CategoryListActivity.class, intent(CategoryListActivity.class));
        SwipeMenuRecyclerView list = categories.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("儿歌童谣"));
        // Two screens are open at once, so one server outage covers both the category list's own
        // paging and an album list whose extra page is set by hand.
        AlbumListActivity albums = open(AlbumListActivity.class, intent(AlbumListActivity.class).putExtra("cate_id", 3));
        SwipeMenuRecyclerView albumList = albums.findViewById(R.id.recycler_view);
        waitFor(() -> texts(albumList).contains("三字经"));
        // as if the server had said that a second page of albums follows
        albums.mNextPageIndex = 2;
        // loadMoreFinish(false, true) reports the data as not empty with more to come, which arms
        // load-more for the next scroll.
        albumList.loadMoreFinish(false, true);

        // With the servers down, both load-mores fail. The finally block restarts the servers even
        // if a wait times out, so later tests get working servers.
        StubServers.stop();
        try {
            scrollToEnd(list);
            scrollToEnd(albumList);
            // Both flags clear only after the failed requests have been handled.
            waitFor(() -> !loadingMore(list) && !loadingMore(albumList));
        } finally {
            StubServers.start();
        }
        // After the outage, a fresh scroll must request the pages again. The categories gain 国学百科,
        // and the album list reaches its last page, which leaves mNextPageIndex at 0.
        scrollToEnd(list);
        scrollToEnd(albumList);
        waitFor(() -> texts(list).contains("国学百科"));
        waitFor(() -> albums.mNextPageIndex == 0);
    }

    @Test
    public void categoryAlbumsLoadRefreshAndTapOpensThePlayer() throws Exception {
        AlbumListActivity albums = open(AlbumListActivity.class,
                intent(AlbumListActivity.class).putExtra("cate_id", 3).putExtra("cate_name", "国学百科"));
        SwipeMenuRecyclerView list = albums.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("三字经"));
        assertTrue(texts(albums).contains("国学百科"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("科学小百科", "唐诗三百首")));

        // Refresh reloads the first page. Three items afterwards shows that it replaced the list
        // instead of appending to it.
        pullToRefresh(albums.refreshLayout);
        waitFor(() -> !albums.refreshLayout.isRefreshing());
        assertEquals(3, albums.listAdapter.items.size());
        clickAlbum(list, "唐诗三百首");
        assertStarted(PlayerLayoutActivityV2.class, "album_id", 5);
    }

    @Test
    public void boughtAlbumsAreListedFromThePurchases() {
        // Purchase keys are either an album id or album_track. The list is expected to hold the
        // whole-album buys, 3 and 6, but not the album with only one track bought.
        Purchases.buy("3");
        Purchases.buy("4_401");
        Purchases.buy("6");
        AlreadyBuyAlbumListActivity bought = open(AlreadyBuyAlbumListActivity.class, intent(AlreadyBuyAlbumListActivity.class));
        SwipeMenuRecyclerView list = bought.findViewById(R.id.recycler_view);
        waitFor(() -> texts(list).contains("成语故事") && texts(list).contains("三字经"));
        assertFalse(texts(list).contains("科学小百科"));
        // Everything fits on one page, so no next page is left and the footer shows the end text.
        assertEquals(0, bought.mNextPageIndex);
        assertTrue(texts(list).contains("No more data"));
        clickAlbum(list, "三字经");
        assertStarted(PlayerLayoutActivityV2.class, "album_id", 6);
    }

    @Test
    public void favouritesListShowsTheFavouriteAlbums() {
        // The row is inserted before the screen opens, so the list reads it when the screen is
        // created.
        new DataDao(app.getSqliteUtils()).insertFav(5, "唐诗三百首", "cover");
        FavListActivity favs = open(FavListActivity.class, intent(FavListActivity.class).putExtra("type", 1));
        RecyclerView list = favs.findViewById(R.id.fav_content);
        assertTrue(texts(favs).contains("我喜欢的"));
        assertTrue(texts(list).contains("唐诗三百首"));
        clickAlbum(list, "唐诗三百首");
        assertStarted(PlayerLayoutActivityV2.class, "album_id", 5);
    }

    @Test
    public void playingFromTheMainListIsRecordedInRecentPlays() {
        signIn(0);
        // The main list is opened first, so a screen following the player is alive when the player
        // starts album 1's first track.
        open(MainListActivity.class, intent(MainListActivity.class));
        PlayerLayoutActivityV2 player = open(PlayerLayoutActivityV2.class, intent(PlayerLayoutActivityV2.class).putExtra("album_id", 1));
        waitFor(() -> texts(player).contains("小熊过河"));
        DataDao dao = new DataDao(app.getSqliteUtils());
        waitFor(() -> dao.queryRecentsAlbum(1) != null);
        assertEquals(101, dao.queryRecentsAlbum(1).getTrackid());

        // Type 2 selects recent plays and type 1 favourites, each with its own header title.
        FavListActivity recent = open(FavListActivity.class, intent(FavListActivity.class).putExtra("type", 2));
        assertTrue(texts(recent).contains("最近收听"));
        assertTrue(texts(recent.findViewById(R.id.fav_content)).contains("睡前小故事"));
    }
}
