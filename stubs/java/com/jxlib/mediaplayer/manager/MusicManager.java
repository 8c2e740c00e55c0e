/*
 * Stand-in for the watch's media player library (com.jxlib.mediaplayer), a device this machine does
 * not have: it plays no sound. It keeps the song now playing and its PlaybackState, counts the
 * position with the clock while playing, and tells its listeners of each change. It knows no
 * song's length, so the duration is 0; skipping to the next song completes the current one.
 */
package com.jxlib.mediaplayer.manager;

import android.media.session.PlaybackState;
import android.os.SystemClock;

import com.jxlib.mediaplayer.model.SongInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    private static final MusicManager instance = new MusicManager();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private SongInfo song;
    private int state = PlaybackState.STATE_NONE;
    private long position;
    private long startedAt;
    private int repeatMode;
    private boolean favorite;

    public static MusicManager getInstance() {
        return instance;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void playMusicByInfo(SongInfo info) {
        song = info;
        position = 0;
        state = PlaybackState.STATE_NONE;
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onMusicSwitch(info);
        }
        playMusic();
    }

    public void playMusic() {
        if (song == null || isPlaying()) {
            return;
        }
        state = PlaybackState.STATE_PLAYING;
        startedAt = SystemClock.elapsedRealtime();
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStart();
        }
    }

    public void pauseMusic() {
        if (!isPlaying()) {
            return;
        }
        position = getPlayingPosition();
        state = PlaybackState.STATE_PAUSED;
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerPause();
        }
    }

    public void stopMusic() {
        position = 0;
        state = PlaybackState.STATE_STOPPED;
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStop();
        }
    }

    public void skipToNext() {
        if (song == null) {
            return;
        }
        position = 0;
        state = PlaybackState.STATE_STOPPED;
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayCompletion(song);
        }
    }

    public void skipToPrevious() {
        if (song != null) {
            playMusicByInfo(song);
        }
    }

    public void seekTo(long to) {
        position = to;
        startedAt = SystemClock.elapsedRealtime();
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlaybackState.STATE_PLAYING;
    }

    public SongInfo getNowPlayingSongInfo() {
        return song;
    }

    public String getNowPlayingSongId() {
        return song == null ? "" : song.getSongId();
    }

    public int getNowPlayingIndex() {
        return 0;
    }

    public long getPlayingPosition() {
        return isPlaying() ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }

    public long getDuration() {
        return 0;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void updateFavoriteUI(boolean favorite) {
        this.favorite = favorite;
    }
}
