/*
 * Handles broadcast playback actions. Play/pause toggles on the current player state, next and
 * previous skip tracks, and favorite toggles the playing album in the local database. After any
 * non-empty action, a song not marked free stops when the stored user's package_vip is 0.
 */
package com.renvovia.fm.opensdk.datatrasfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.session.PlaybackState;
import android.text.TextUtils;

import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.opensdk.entity.UserData;
import com.renvovia.fm.sqlit.DataDao;
import com.renvovia.fm.utils.MobclickAgentUtil;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Null or empty actions return before any playback change or the paid check.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (BaseApplication.ACTION_PLAY_OR_PAUSE.equals(action)) {
            if (MusicManager.getInstance().getState() == PlaybackState.STATE_PLAYING) {
                MusicManager.getInstance().pauseMusic();
            } else {
                MusicManager.getInstance().playMusic();
            }
        }
        if (BaseApplication.ACTION_NEXT.equals(action)) {
            MusicManager.getInstance().skipToNext();
        }
        if (BaseApplication.ACTION_PRE.equals(action)) {
            MusicManager.getInstance().skipToPrevious();
        }
        if (BaseApplication.ACTION_FAVORITE.equals(action)) {
            favorite(context);
        }
        if (BaseApplication.ACTION_LYRICS.equals(action)) {
        }

        // Runs for every non-empty action, including unrecognised ones, so a skip onto a paid song
        // is stopped right after it starts.
        if (!checkFree()) {
            MusicManager.getInstance().stopMusic();
        }
    }
    /**
     * 检查是否可以播放
     */
    private boolean checkFree(){

        SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
        // A null song info counts as playable, and the user is looked up only for songs whose
        // isFree is not 1.
        if(info != null && info.getIsFree()!=1){
            UserData user  = BaseApplication.getApplication().getUser_2();
            if(user.getPackage_vip() == 0)
                return false;
        }
        return true;
    }
    private void favorite(Context context){
        SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
        if(info == null || TextUtils.isEmpty(info.getAlbumId()))
            return;
        DataDao dao = new DataDao(BaseApplication.getApplication().getSqliteUtils());
        // The album id must be a numeric string, since a non-numeric one throws
        // NumberFormatException here.
        int id = Integer.valueOf(info.getAlbumId());
        int existId = dao.queryFavById(Integer.valueOf(info.getAlbumId()));
        String albumName = info.getAlbumName();
        String albumCover = info.getAlbumCover();

        // A match between the queried id and the album id means the album is already a favourite
        // and is removed; otherwise it is inserted. The UI and event reporting update only on a
        // positive insert row id or a delete that affects rows.
        if(id != existId){
            long insert = dao.insertFav(id,albumName,albumCover);
            if (insert > 0) {
                MusicManager.getInstance().updateFavoriteUI(true);

                MobclickAgentUtil.onEventFavAlbums(context,albumName);
            }
        }else{
            int  effect =  dao.delFav(id);
            if (effect > 0) {
                MusicManager.getInstance().updateFavoriteUI(false);
                MobclickAgentUtil.onEventCancelFavAlbums(context,albumName);

            }
        }
    }

}
