/*
 * Robolectric tests that drive the album player screen and then check MusicManager's playback
 * state, the favourites rows read back through DataDao, the music stream volume and what is shown
 * on screen. Each test first calls openPlayer, which stores the activity in the shared player
 * field; text and the findViewById calls read that field, so neither works before openPlayer. Most
 * tests first wait for something to appear on screen, then click a control and assert on state.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jxlib.mediaplayer.manager.MusicManager;
import com.renvovia.fm.R;
import com.renvovia.fm.Watch;
import com.renvovia.fm.sqlit.DataDao;
import com.renvovia.fm.view.RoundProgressBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerLayoutActivityV2Test extends Watch {
    /**
     * Set only by openPlayer and stays null until a test calls it.
     */
    PlayerLayoutActivityV2 player;

    /**
     * Signs in, opens the player with the album_id extra, then hands waitFor a check that
     * firstTrack is among the screen's texts, so that later assertions run after the track has
     * loaded.
     */
    private void openPlayer(int albumId, String firstTrack) {
        signIn(0);
        player = open(PlayerLayoutActivityV2.class, intent(PlayerLayoutActivityV2.class).putExtra("album_id", albumId));
        waitFor(() -> texts(player).contains(firstTrack));
    }

    private TextView text(int id) {
        return player.findViewById(id);
    }

    /**
     * The event goes straight to the view rather than through its parents, so x and y are in the
     * view's own coordinates, with (0, 0) at its top left.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void playsTheFirstTrackAndTheRingPausesResumesAndSeeks() {
        openPlayer(1, "小熊过河");
        assertEquals("睡前小故事", text(R.id.audio_name).getText().toString());
        waitFor(() -> ((ImageView) player.findViewById(R.id.image_playing_bg)).getDrawable() != null);
        // The stub server numbers tracks albumid * 100 + index + 1, so the first track of album 1
        // (index 0) is 101.
        assertEquals("101", MusicManager.getInstance().getNowPlayingSongId());
        assertTrue(MusicManager.getInstance().isPlaying());

        RoundProgressBar ring = player.findViewById(R.id.round_progress_bar);
        ring.performClick();
        assertFalse(MusicManager.getInstance().isPlaying());
        ring.performClick();
        assertTrue(MusicManager.getInstance().isPlaying());
        // A third click pauses again, so the seek below is made and checked while playback is
        // stopped.
        ring.performClick();

        // dragged from the top round to the right side: a quarter of the ring
        float c = ring.getWidth() / 2f;
        // With a width of 200, c is 100: the press is at (100, 0) and the release at (200, 100),
        // which is the ring's right middle only if the ring is as tall as it is wide.
        touch(ring, MotionEvent.ACTION_DOWN, c, 0);
        touch(ring, MotionEvent.ACTION_MOVE, c * 2, c);
        touch(ring, MotionEvent.ACTION_UP, c * 2, c);
        // Integer division: a max of 1000 expects position 250, and a max of 1003 also expects
        // 250.
        assertEquals(ring.getMax() / 4, MusicManager.getInstance().getPlayingPosition());
        assertFalse(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void nextAsksForTheFollowingTrackAndStopsAtTheAlbumsEnd() {
        openPlayer(6, "人之初");
        player.findViewById(R.id.play_next_iv).performClick();
        waitFor(() -> "602".equals(MusicManager.getInstance().getNowPlayingSongId()));
        player.findViewById(R.id.play_next_iv).performClick();
        // Album 6 has two tracks, 601 and 602, so a second "next" has nothing to move to. The
        // toast ends with the body of the stub server's 404 answer for a missing track.
        waitFor(() -> "提示：没有更多内容了".equals(toast()));
        assertEquals("602", MusicManager.getInstance().getNowPlayingSongId());
        assertFalse(MusicManager.getInstance().isPlaying());
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        openPlayer(1, "小熊过河");
        DataDao dao = new DataDao(app.getSqliteUtils());
        View heart = player.findViewById(R.id.like_iv);
        heart.performClick();
        assertEquals(1, dao.queryFavById(1));
        assertEquals("收藏成功", toast());
        // Robolectric's shadow records the resource a drawable was created from, so the heart's
        // icon swap is checked by resource id rather than by pixels.
        assertEquals(R.drawable.ic_liked, shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(-1, dao.queryFavById(1));
        assertEquals("取消收藏", toast());
        assertEquals(R.drawable.ic_like, shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resumesTheAlbumsLastPlayedTrack() {
        new DataDao(app.getSqliteUtils()).insertRecent(1, "睡前小故事", "cover", 1, 103);
        // The recent-play row names track 103 for album 1, which is 1 * 100 + 3, the third track,
        // so the player is expected to resume there and not at 101.
        openPlayer(1, "三只小猪");
        assertEquals("103", MusicManager.getInstance().getNowPlayingSongId());
    }

    @Test
    public void listButtonOpensTheTrackListOfThisAlbum() {
        openPlayer(1, "小熊过河");
        player.findViewById(R.id.play_privious_iv).performClick();
        Intent list = assertStarted(PlaylistDetailActivityV2.class, "album_id", 1);
        // The list gets the current track id (101) so that it can mark the track that is playing.
        assertEquals(101, list.getIntExtra("trackid", 0));
    }

    @Test
    public void volumePanelStepsTheMusicStreamAndHidesItself() {
        openPlayer(1, "小熊过河");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The test starts at the top of the range, so the add button must leave the volume at max
        // and not go past it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        View panel = player.findViewById(R.id.volume_change_RL);
        player.findViewById(R.id.volume_iv).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        player.findViewById(R.id.volume_add_iv).performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.volume_delete_iv).performClick();
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // At 0 the minus button must keep the volume at 0, the bottom of the range.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        player.findViewById(R.id.volume_delete_iv).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // After 3000 ms pass, the panel must be hidden, so the screen's hide delay can be at most
        // that.
        idleFor(3000);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
