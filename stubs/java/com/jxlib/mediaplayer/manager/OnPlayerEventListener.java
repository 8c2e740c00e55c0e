/* Stand-in for the watch's media player library (com.jxlib.mediaplayer): player events. */
package com.jxlib.mediaplayer.manager;

import com.jxlib.mediaplayer.model.SongInfo;

public interface OnPlayerEventListener {
    void onMusicSwitch(SongInfo songInfo);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    void onPlayCompletion(SongInfo songInfo);

    void onBuffering();

    void onError(int errorCode, String errorMsg);
}
