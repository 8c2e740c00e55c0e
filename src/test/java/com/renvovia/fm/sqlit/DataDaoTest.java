/*
 * Checks DataDao's favourite and recent-play tables on the app's SQLite helper: insert, lookup,
 * listing and delete. The recent-play test also fixes the newest-first ordering of queryRecents
 * and its ten-row cap.
 */
package com.renvovia.fm.sqlit;

import com.renvovia.fm.Watch;
import com.renvovia.fm.bean.LocalAlbum;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataDaoTest extends Watch {

    @Test
    public void favouritesAreAddedOnceLookedUpAndRemoved() {
        DataDao dao = new DataDao(app.getSqliteUtils());
        // Inserting the same album twice still returns a positive result, yet the listing below
        // holds one row, so a duplicate adds no row. A favourite with an empty name is refused
        // with -1.
        assertTrue(dao.insertFav(3, "成语故事", "cover") > 0);
        assertTrue(dao.insertFav(3, "成语故事", "cover") > 0);
        assertEquals(-1, dao.insertFav(4, "", "cover"));
        assertEquals(3, dao.queryFavById(3));
        assertEquals(-1, dao.queryFavById(4));
        assertEquals(1, dao.queryFavs().size());
        // delFav returns the number of deleted rows: 1 the first time, 0 once the row is gone.
        assertEquals(1, dao.delFav(3));
        assertEquals(0, dao.delFav(3));
        assertEquals(0, dao.queryFavs().size());
    }

    @Test
    public void recentPlaysKeepOneRowPerAlbumNewestFirstAndTheLastTen() throws InterruptedException {
        DataDao dao = new DataDao(app.getSqliteUtils());
        for (int album = 1; album <= 12; album++) {
            dao.insertRecent(album, "专辑" + album, "cover", 0, album * 100 + 1);
            // The short sleep gives each insert a distinct time, so newest-first ordering is
            // deterministic.
            Thread.sleep(2);
        }
        // Replaying album 2 updates its single row to track 203 and moves it to the front. The
        // order becomes 2, then 12 down to 4, which is ten rows, so albums 1 and 3 drop out.
        dao.insertRecent(2, "专辑2", "cover", 0, 203);
        ArrayList<LocalAlbum> recents = dao.queryRecents();
        assertEquals(10, recents.size());
        assertEquals(2, recents.get(0).getAlbumId());
        assertEquals(203, recents.get(0).getTrackid());
        assertEquals(12, recents.get(1).getAlbumId());
        assertEquals(4, recents.get(9).getAlbumId());
        assertEquals(203, dao.queryRecentsAlbum(2).getTrackid());
        // An album that was never played has no recent row, and the lookup returns null.
        assertNull(dao.queryRecentsAlbum(99));
    }
}
