/*
 * Sends the app's notification broadcast actions to the shared MusicManager and checks playback
 * state and the favourites table. Every action goes through send, which targets the broadcast at
 * this package and then idles, so the receiver has run before the next assertion.
 */
package com.renvovia.fm.opensdk.datatrasfer;

import android.content.Intent;
import android.media.session.PlaybackState;

import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;
import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.Watch;
import com.renvovia.fm.sqlit.DataDao;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotificationReceiverTest extends Watch {

    private void send(String action) {
        // setPackage limits delivery to this app's receivers. The short idle afterwards lets the
        // queued broadcast be handled before the caller asserts.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        idleFor(10);
    }

    @Test
    public void controlsPlayPauseAndFavourite() {
        MusicManager player = MusicManager.getInstance();
        player.playMusicByInfo(song(1, 101, 1));
        send(BaseApplication.ACTION_PLAY_OR_PAUSE);
        assertEquals(PlaybackState.STATE_PAUSED, player.getState());
        send(BaseApplication.ACTION_PLAY_OR_PAUSE);
        assertTrue(player.isPlaying());
        // Previous on a playing track leaves playback running.
        send(BaseApplication.ACTION_PRE);
        assertTrue(player.isPlaying());

        DataDao dao = new DataDao(app.getSqliteUtils());
        // Favourite toggles the current album. The first press stores album 1, so queryFavById
        // returns its id; the second press removes it, and the lookup is back to -1.
        send(BaseApplication.ACTION_FAVORITE);
        assertEquals(1, dao.queryFavById(1));
        send(BaseApplication.ACTION_FAVORITE);
        assertEquals(-1, dao.queryFavById(1));
        // A song with an empty album id must not create a favourite row, so the lookup stays at
        // -1.
        SongInfo noAlbum = song(1, 101, 1);
        noAlbum.setAlbumId("");
        player.playMusicByInfo(noAlbum);
        send(BaseApplication.ACTION_FAVORITE);
        assertEquals(-1, dao.queryFavById(1));

        // After Next, the player is expected not to be playing.
        send(BaseApplication.ACTION_NEXT);
        assertFalse(player.isPlaying());
    }

    @Test
    public void nonFreeMusicIsStoppedForANonVipUser() {
        // The song differs from the first test only in its last argument. With no VIP sign-in,
        // Previous is expected to stop playback rather than pause it.
        MusicManager.getInstance().playMusicByInfo(song(1, 101, 0));
        send(BaseApplication.ACTION_PRE);
        assertEquals(PlaybackState.STATE_STOPPED, MusicManager.getInstance().getState());
    }
}
