/*
 * Robolectric tests of the album track list. Each test opens the list with an album_id and a fixed
 * title, "专辑". One test checks the labels on each row, checks that the track playing is
 * highlighted, and checks that a tap plays the track and closes the list. The other checks that an
 * album with no tracks shows a hint, and that tapping the hint retries.
 */
package com.renvovia.fm.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.jxlib.mediaplayer.manager.MusicManager;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlaylistDetailActivityV2Test extends Watch {

    private PlaylistDetailActivityV2 openList(int albumId) {
        return open(PlaylistDetailActivityV2.class, intent(PlaylistDetailActivityV2.class)
                .putExtra("album_id", albumId).putExtra("title", "专辑"));
    }

    @Test
    public void tracksShowTheirLabelsAndTheOnePlayingAndTapPlaysAndReturns() {
        // Track 302 (album 3, index 1) is made the one playing before the list opens, so row 1 is
        // the one that must be highlighted.
        MusicManager.getInstance().playMusicByInfo(song(3, 302, 2));
        PlaylistDetailActivityV2 list = openList(3);
        ListView tracks = list.findViewById(R.id.listview);
        waitFor(() -> tracks.getChildCount() == 3);
        // The title comes first, then each row's track title and its paid label, in row order.
        assertEquals(Arrays.asList("专辑", "守株待兔", "付费", "亡羊补牢", "付费", "画蛇添足", "付费"), texts(list));
        // ARGB colours: the highlighted row is 0xfffedc42 and every other row is opaque white.
        assertEquals(0xfffedc42, ((TextView) tracks.getChildAt(1).findViewById(R.id.song_title)).getCurrentTextColor());
        assertEquals(0xffffffff, ((TextView) tracks.getChildAt(0).findViewById(R.id.song_title)).getCurrentTextColor());

        // Position 2 is the third track, 3 * 100 + 3 = 303. After the tap the list must be
        // finishing, which sends the user back to the player.
        tracks.performItemClick(tracks.getChildAt(2), 2, 2);
        assertEquals("303", MusicManager.getInstance().getNowPlayingSongId());
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyAlbumShowsTheHintWhichRetries() {
        // Album 99 has no entry in the stub data, so track/list returns an empty page.
        PlaylistDetailActivityV2 list = openList(99);
        TextView empty = list.findViewById(R.id.empty_tv);
        waitFor(() -> empty.getVisibility() == TextView.VISIBLE);
        empty.performClick();
        // The hint hides as soon as it is tapped, then comes back when the retry also comes back
        // empty.
        assertEquals(TextView.GONE, empty.getVisibility());
        waitFor(() -> empty.getVisibility() == TextView.VISIBLE);
    }
}
