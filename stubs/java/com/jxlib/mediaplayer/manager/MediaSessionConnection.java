/* Stand-in for the watch's media player library (com.jxlib.mediaplayer): the player needs no service here. */
package com.jxlib.mediaplayer.manager;

public class MediaSessionConnection {
    private static final MediaSessionConnection instance = new MediaSessionConnection();
    private boolean connected;

    public static MediaSessionConnection getInstance() {
        return instance;
    }

    public void connect() {
        connected = true;
    }
}
