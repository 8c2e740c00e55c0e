/*
 * A full-screen player for one album: it reads the album id from the launching intent, then picks
 * a track to load. That is the current song if one is playing, otherwise the last track stored for
 * this album, otherwise the current id. Each load goes through getTrackOne, which fetches track
 * data, builds a SongInfo and hands it to MusicManager. The activity also registers as a player
 * listener, so start, pause, stop, completion and error events switch the round progress bar and a
 * timer task that polls position and duration. Taps on the controls are routed by view id through
 * onClickPlayControl, which also covers the volume panel and favourites stored in DataDao.
 */
package com.renvovia.fm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.bean.LocalAlbum;
import com.renvovia.fm.handler.HideControl;
import com.renvovia.fm.observer.ObserverListener;
import com.renvovia.fm.observer.ObserverManager;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.TrackData;
import com.renvovia.fm.sqlit.DataDao;
import com.renvovia.fm.utils.GlideHelper;
import com.renvovia.fm.utils.MobclickAgentUtil;
import com.renvovia.fm.view.LoadingDialog;
import com.renvovia.fm.view.RoundProgressBar;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.manager.OnPlayerEventListener;
import com.jxlib.mediaplayer.model.SongInfo;
import com.jxlib.mediaplayer.utils.TimerTaskManager;

import java.util.HashMap;
import java.util.Map;

public class PlayerLayoutActivityV2 extends BaseActivity  implements OnPlayerEventListener , ObserverListener {

    private Context mContext;
    private DataDao mDataDao;

    /**
     * Album this screen shows; defaults to 0 when the intent lacks "album_id", and every track
     * request and favourite lookup is keyed on it.
     */
    int album_id = 0;
    /**
     * Album name and large cover URL from the last successful track fetch; both stay empty until
     * one succeeds, yet are still passed to insertFav and the playlist intent.
     */
    String title = "";
    String coverUrl = "";
    int ispaid = 0;
    int cost = 0;
    private LoadingDialog dialog; //提示
    private ImageView mImagePlayingBgIv;
    private TextView mPlayerTitleTv;
    private TextView mPlayerDescTv;

    private ImageView mPlaypriviousIv;
    private ImageView mPlayNextIv;
    private RoundProgressBar mPlayerProgress;
    private ImageView mVolIv;
    private ImageView mLikeIv;
    private View mVolControl;
    private ImageView mVolAddIv;
    private ImageView mVolSubIv;
    private SeekBar mVolSeek;

    private AudioManager audioManager;/*音频管理器*/
    private boolean loadTrackFinish = false;
    TimerTaskManager mTimerTask;

    /**
     * Id of the track this screen considers current, or 0 when the player holds a song from
     * another album; the next button requests this value plus one.
     */
    private int mCurPlayingSongId = 0;
    private int recent_id = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_layout);
        mContext = PlayerLayoutActivityV2.this;
        album_id = getIntent().getIntExtra("album_id", 0);
        ispaid = getIntent().getIntExtra("album_paid", 0);
        cost = getIntent().getIntExtra("album_cost", 0);
        recent_id = getIntent().getIntExtra("recent_id", 0);
        mTimerTask = new TimerTaskManager();
        // Read before initView, so a song from a different album already yields 0 here.
        mCurPlayingSongId = getCurPlayingSongId();

        // Registered here and removed in onDestroy; the observer added at the end of onCreate is
        // paired the same way.
        MusicManager.getInstance().addPlayerEventListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mDataDao = new DataDao(BaseApplication.getApplication().getSqliteUtils());

        initView();
        initPay();
        int lastId = getLastPlayingSongId(album_id);
        Log.d("jx", "getLastPlayingSongId mCurPlayingSongId:" + mCurPlayingSongId) ;
        Log.d("jx", "getLastPlayingSongId album_id:" + album_id) ;
        Log.d("jx", "getLastPlayingSongId lastId:" + lastId) ;

        // 未在播放时，从上次记录的曲目继续
        if (isPlaying()) {
            getTrackOne(mCurPlayingSongId);
        } else {
            // Example: nothing playing, current id 0 and a stored last track 42, so track 42 is
            // requested; when both ids are equal the current id is used.
            if (lastId != mCurPlayingSongId) {
                getTrackOne(lastId);
            } else {
                getTrackOne(mCurPlayingSongId);
            }
        }
        ObserverManager.getInstance().add(this);
    }

    /**
     * Asks whether to resume: the positive button loads lastId and the negative button loads
     * mCurPlayingSongId, which is 0 when the player holds another album's song. The dialog cannot
     * be cancelled, so one of the two loads always runs.
     */
    private void showErrorDialog(int lastId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.bbteacher_icon);
        builder.setTitle("温馨提示");
        builder.setMessage("是否继续上次播放？");

        builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getTrackOne(lastId);
            }
        });
        builder.setNegativeButton("从头开始", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getTrackOne(mCurPlayingSongId);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Looks up this album's recent-play record and returns its stored track id, or 0 when there is
     * no record.
     */
    private int getLastPlayingSongId(int album_id) {
        int trackid = 0;
        LocalAlbum localAlbum = mDataDao.queryRecentsAlbum(album_id);
        if (localAlbum != null) {
            trackid = localAlbum.getTrackid();
        }
        return trackid;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The album counts as a favourite only when the value returned here equals album_id.
     */
    private int getFavId() {
        return mDataDao.queryFavById(album_id);
    }

    private void initView() {
        mImagePlayingBgIv = findViewById(R.id.image_playing_bg);
        mPlayerTitleTv = findViewById(R.id.audio_name);
        mPlayerDescTv = findViewById(R.id.audio_chapter_name);
        mPlaypriviousIv = findViewById(R.id.play_privious_iv);
        mPlayNextIv = findViewById(R.id.play_next_iv);
        mPlayerProgress = findViewById(R.id.round_progress_bar);
        mVolIv = findViewById(R.id.volume_iv);
        mLikeIv = findViewById(R.id.like_iv);

        // 音量控制部分
        mVolControl = findViewById(R.id.volume_change_RL);
        mVolAddIv = findViewById(R.id.volume_add_iv);
        mVolSubIv = findViewById(R.id.volume_delete_iv);
        mVolSeek = findViewById(R.id.play_volumn_seek_bar);

        // Selecting the description TextView is what lets it scroll as a marquee, if the layout
        // sets that.
        mPlayerDescTv.setSelected(true);

        // The volume seek bar mirrors the music stream: its maximum is the stream maximum and its
        // progress the current level.
        int curr_audio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max_voice = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolSeek.setMax(max_voice);
        mVolSeek.setProgress(curr_audio);

        if (album_id == getFavId()) {
            mLikeIv.setImageResource(R.drawable.ic_liked);
        } else {
            mLikeIv.setImageResource(R.drawable.ic_like);
        }

        // The progress task syncs the bar with the player. It skips the update until duration is
        // positive, resets the bar's maximum only when the duration changes, and casts both values
        // to int.
        mTimerTask.setUpdateProgressTask(() -> {
            long position = MusicManager.getInstance().getPlayingPosition();
            long duration = MusicManager.getInstance().getDuration();
            if (duration > 0) {
                Log.d("jx", "position:" + position +",duration:" + duration);
                if (mPlayerProgress.getMax() != duration) {
                    mPlayerProgress.setMax((int)duration);
                }
                if (position >= 0) {
                    mPlayerProgress.setProgress((int)position);
                }
            }
        });

        // 101：播放中，100：暂停
        if (MusicManager.getInstance().isPlaying()) {
            mPlayerProgress.setPlaytype(101);
            SongInfo songInfo = MusicManager.getInstance().getNowPlayingSongInfo();
            if (songInfo != null) {
                String title = songInfo.getSongName();
                String coverurl = songInfo.getSongCover();
                mPlayerDescTv.setText(title);
                if (mImagePlayingBgIv != null) {
                    GlideHelper.CreatedGlide().load(coverurl).into(mImagePlayingBgIv);
                }
                // A song from another album is stopped, and the current id is cleared so the next
                // button and later lookups do not use it.
                if (!songInfo.getAlbumId().equals(String.valueOf(album_id))) {
                    MusicManager.getInstance().stopMusic();
                    mCurPlayingSongId = 0;
                }
            }
            if (mTimerTask != null) {
                mTimerTask.startToUpdateProgress();
            }
        } else {
            mPlayerProgress.setPlaytype(100);
        }

        // Only the end of a drag seeks; intermediate changes are just logged. The bar value goes
        // to seekTo unchanged, so it uses the same units the progress task wrote into it.
        mPlayerProgress.setChangeListener(new RoundProgressBar.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int current, int max) {
                Log.d(":zt", "onProgressChange:"+current);
                Log.d(":zt", "onProgressChange:"+max);
            }

            @Override
            public void onProgressChangeEnd(int current, int max) {
                Log.d(":zt", "onProgressChangeEnd:"+current);
                Log.d(":zt", "onProgressChangeEnd:"+max);
                MusicManager.getInstance().seekTo(current);
            }
        });
    }

    /**
     * Returns the playing song's id, parsed from its string form, only when the song belongs to
     * this album; otherwise 0, which also covers the case where nothing is loaded.
     */
    private int getCurPlayingSongId() {
        SongInfo songInfo = MusicManager.getInstance().getNowPlayingSongInfo();
        if (songInfo != null) {
            if (songInfo.getAlbumId().equals(String.valueOf(album_id))) {
                return Integer.valueOf(MusicManager.getInstance().getNowPlayingSongId());
            }
        }
        return 0;
    }

    /**
     * Same album check as getCurPlayingSongId; returns 0 both for the first index and for a song
     * outside this album.
     */
    private int getCurPlayingSongIndex() {
        SongInfo songInfo = MusicManager.getInstance().getNowPlayingSongInfo();
        if (songInfo != null) {
            if (songInfo.getAlbumId().equals(String.valueOf(album_id))) {
                return MusicManager.getInstance().getNowPlayingIndex();
            }
        }
        return 0;
    }

    /**
     * The loading dialog is shown here and hidden in both callbacks.
     */
    private void getTrackOne(int trackId) {
        showLoadingDailog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("albumid", album_id);
        map.put("trackid", trackId);
        CommonRequest.getTrackOne(map, new IDataCallBack<TrackData>() {
            @Override
            public void onSuccess(@Nullable TrackData trackData) {
                hiheLoadingDailog();
                // A null result leaves the player and screen as they were; only the loading dialog
                // is hidden.
                if (null != trackData) {
                    SongInfo songInfo = new SongInfo();
                    songInfo.setAlbumId(String.valueOf(trackData.getAlbumid()));
                    songInfo.setSongId(String.valueOf(trackData.getId()));
                    songInfo.setSongName(trackData.getTrack_title());
                    songInfo.setSongCover(trackData.getCover_url_large());
                    songInfo.setIsFree(trackData.getIs_free());
                    songInfo.setAlbumSquareCover(trackData.getCover_url_large());
                    songInfo.setAlbumName(trackData.getAlbumname());
                    songInfo.setPrice(trackData.getPrice());
                    songInfo.setAlbumBuyDesc(trackData.getAlbumbuydesc());
                    songInfo.setBuyDesc(trackData.getBuydesc());
                    songInfo.setAlbumPlayPrice(trackData.getAlbumplayprice());
                    songInfo.setAlbumPlayType(trackData.getAlbumplaytype());
                    songInfo.setCostprice(trackData.getCostprice());
                    songInfo.setAlbumPlayCostPrice(trackData.getAlbumplaycostprice());

                    // Repeat mode is set before each play request, so every track loaded here
                    // starts with mode 1.
                    MusicManager.getInstance().setRepeatMode(1);
                    MusicManager.getInstance().playMusicByInfo(songInfo);
                    BaseApplication.getApplication().setCurPlayingSong(songInfo);
                    // Storing the fetched id moves the next button's base to this track; example:
                    // after loading 57, next requests 58.
                    mCurPlayingSongId = trackData.getId();

                    title = trackData.getAlbumname();
                    coverUrl = trackData.getCover_url_large();
                    mPlayerTitleTv.setText(title);
                    GlideHelper.CreatedGlide().load(coverUrl).into(mImagePlayingBgIv);

                    // The check runs after playMusicByInfo, so playback has already been requested
                    // when it runs.
                    checkSongCanPlay(songInfo);
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(mContext, "提示：" + s, Toast.LENGTH_SHORT).show();
                // A failed fetch pauses whatever is playing, so the old track does not keep going
                // after the user asked for another one.
                MusicManager.getInstance().pauseMusic();
                hiheLoadingDailog();
            }
        });

    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }

        mPlayerDescTv.setText(songInfo.getSongName());
    }

    /**
     * Any i other than 1 lowers the volume. The seek bar is first resynced to the live stream
     * level, then set to the clamped new level. Example: max 15, current 15, raising gives 15;
     * current 1, lowering gives 0. The hide timer is reset so the panel stays open while the
     * buttons are in use.
     */
    private void controlVol(int i) {
        int curr_voice = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max_voice = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolSeek.setMax(max_voice);
        mVolSeek.setProgress(curr_voice);
        int progress = 0;
        if (i == 1) {
            progress = (curr_voice+1) < max_voice ? curr_voice+1 : max_voice;
        } else {
            progress = (curr_voice-1) > 0 ? curr_voice-1 : 0;
        }

        mVolSeek.setProgress(progress);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,  progress, 0);//调节音量；如需系统界面，第三个参数设为AudioManager.FLAG_SHOW_UI
        hideControl.resetHideTimer();
    }

    /**
     * Each callback changes the volume panel only when it is in the opposite state, so repeated
     * calls do nothing.
     */
    private HideControl hideControl = new HideControl() {
        @Override
        public void HideView() {

            if (mVolControl != null && mVolControl.getVisibility() == View.VISIBLE) {
                mVolControl.setVisibility(View.GONE);
            }

        }

        @Override
        public void ShowView() {

            if (mVolControl != null && mVolControl.getVisibility() == View.GONE) {
                mVolControl.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Returns true when it closed the panel; callers then treat the tap as only dismissing the
     * panel and skip their own action.
     */
    private boolean hideVolControlIfVisiable() {
        if (mVolControl != null && mVolControl.getVisibility() == View.VISIBLE) {
            mVolControl.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Every branch except the volume buttons first closes an open volume panel, and runs its own
     * action only if the panel was already closed.
     */
    public void onClickPlayControl(View view) {
        switch (view.getId()) {
            // This button opens the album's track list, passing the current track id, which is 0
            // when the player holds another album's song.
            case R.id.play_privious_iv:
                if (!hideVolControlIfVisiable()) {
                    Intent intent = new Intent(PlayerLayoutActivityV2.this, PlaylistDetailActivityV2.class);
                    intent.putExtra("album_id", album_id);
                    intent.putExtra("title", title);
                    intent.putExtra("trackid", getCurPlayingSongId());
                    startActivity(intent);
                }
                break;
            case R.id.play_next_iv:
                if (!hideVolControlIfVisiable()) {
                    // With no track of this album loaded, the current id is 0, so track 1 is
                    // requested.
                    getTrackOne(getCurPlayingSongId() + 1);
                }
                break;
            case R.id.volume_iv:
                if (hideControl != null) {
                    hideControl.startHideTimer();
                }
                break;
            case R.id.like_iv:
                if (!hideVolControlIfVisiable()) {
                    // Toggles the favourite. The icon, toast and analytics event change only when
                    // the database call reports a positive result, so a failed insert or delete
                    // leaves the icon as it was.
                    if (album_id == getFavId()) {

                        long ret = mDataDao.delFav(album_id);
                        if (ret > 0) {
                            Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                            mLikeIv.setImageResource(R.drawable.ic_like);
                            MobclickAgentUtil.onEventCancelFavAlbums(mContext, title);
                        }
                    } else  {

                        long ret = mDataDao.insertFav(album_id, title, coverUrl);
                        if (ret > 0) {
                            Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                            mLikeIv.setImageResource(R.drawable.ic_liked);
                            MobclickAgentUtil.onEventFavAlbums(mContext, title );
                        }
                    }
                }
                break;
            case R.id.volume_add_iv:
                controlVol(1);
                break;
            case R.id.volume_delete_iv:
                controlVol(0);
                break;
            // Tapping the progress bar toggles play and pause. On resume, the now-playing song is
            // checked again with checkSongCanPlay.
            case R.id.round_progress_bar:
                if (!hideVolControlIfVisiable()) {
                    if (MusicManager.getInstance().isPlaying()) {
                        MusicManager.getInstance().pauseMusic();
                    } else {
                        MusicManager.getInstance().playMusic();

                        SongInfo nowPlayingSongInfo = MusicManager.getInstance().getNowPlayingSongInfo();
                        if (nowPlayingSongInfo != null) {
                            checkSongCanPlay(nowPlayingSongInfo);
                        }
                    }
                }
                break;
            default:
                hideVolControlIfVisiable();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("zt", "onResume");
        // Selection and focus are reapplied on return to the foreground so the description text
        // can scroll again.
        if (mPlayerDescTv != null) {
            mPlayerDescTv.setSelected(true);
            mPlayerDescTv.setFocusable(true);
            mPlayerDescTv.setFocusableInTouchMode(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Listener, progress task and observer registrations are all undone here, which pairs with
        // their setup in onCreate and initView.
        super.onDestroy();
        MusicManager.getInstance().removePlayerEventListener(this);
        if (mTimerTask != null) {
            mTimerTask.removeUpdateProgressTask();
        }
        // Dismisses the loading dialog if one is still open when the activity is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        ObserverManager.getInstance().remove(this);
    }

    @Override
    public void onPlayerStart() {
        if (mTimerTask != null) {
            mTimerTask.startToUpdateProgress();
        }

        mPlayerProgress.setPlaytype(101);
    }

    @Override
    public void onPlayerPause() {
        if (mTimerTask != null) {
            mTimerTask.stopToUpdateProgress();
        }
        mPlayerProgress.setPlaytype(100);
    }

    @Override
    public void onPlayerStop() {
        if (mTimerTask != null) {
            mTimerTask.stopToUpdateProgress();
        }
        mPlayerProgress.setPlaytype(100);
    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        if (mTimerTask != null) {
            mTimerTask.stopToUpdateProgress();
        }
        mPlayerProgress.setPlaytype(100);
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (mTimerTask != null) {
            mTimerTask.stopToUpdateProgress();
        }

        mPlayerProgress.setPlaytype(100);
    }

    @Override
    public void observerUpData(Object data) {
        if (data instanceof String) {
            if (((String) data).contains("check_vip")) {
                getUseInfo();
            }
        } else if (data instanceof SongInfo) {
            checkSongCanPlay((SongInfo) data);
        }
    }

    private void initPay() {

    }

    private void insertRecent() {

    }

    private void showPayDialog(SongInfo songInfo) {

    }

}
