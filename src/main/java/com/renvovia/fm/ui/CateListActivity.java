/*
 * Runs the main FM screen: a header row of shortcuts above a list of albums loaded for one
 * category, plus a toolbar that shows and opens the current playback. onCreate wires the views,
 * requests the album list, connects the media session and registers the activity both as a player
 * event listener and as an observer. onDestroy removes both registrations. Player callbacks switch
 * the play icon and title, record each started track in the recent-play table on a background
 * thread, and on completion fetch and play the track whose id is one above the current one. Album,
 * toolbar and VIP clicks lead to the player or to the QR-code purchase screen, depending on the
 * album's paid flag and the user's VIP state.
 */
package com.renvovia.fm.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jx.knobencoder.KnobEventEncoder;
import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.observer.ObserverListener;
import com.renvovia.fm.observer.ObserverManager;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.opensdk.entity.AlbumWrapper;
import com.renvovia.fm.opensdk.entity.TrackData;
import com.renvovia.fm.sqlit.DataDao;
import com.renvovia.fm.utils.GlideHelper;
import com.renvovia.fm.utils.MobclickAgentUtil;
import com.renvovia.fm.view.LoadingDialog;
import com.jxlib.mediaplayer.manager.MediaSessionConnection;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.manager.OnPlayerEventListener;
import com.jxlib.mediaplayer.model.SongInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的FM 主视图
 */
public class CateListActivity extends BaseActivity implements OnPlayerEventListener, ObserverListener {
    private static final String TAG = "CateListActivity";
    /**
     * Holds only the first instance created; later instances do not replace it (see onCreate). It
     * is cleared when that instance is destroyed.
     */
    private static CateListActivity mInstance;
    private LoadingDialog dialog;
    /**
     * Category id sent as categoryid in every album-list request.
     */
    int mCateId = 12;
    /**
     * Reset to 1 each time getCateList starts a load.
     */
    int mCurPage = 1;

    CateAdapter listAdapter;
    ImageView mIcon;
    TextView mTitle, mTvMore;
    ImageView mPlayIv;
    RecyclerView mRecyclerView;
    Context mContext;
    private DataDao mDataDao;

    /**
     * Read only by saveFirstRun, which writes false to the isFirstIn preference only while this is
     * true.
     */
    boolean isFirstIn = false;
    /**
     * Lets an expired-VIP message open the purchase screen once per activity instance, because the
     * handler clears it after the first such message.
     */
    boolean isShowVipPage = true;
    /**
     * Created with the no-argument constructor on the thread running field initialisation, so
     * queued messages update the header views on that thread. A what of 0 shows the VIP icon and
     * title, 1 the non-VIP ones, 2 the expired ones, and any other value changes nothing.
     */
    Handler uiHandler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                mIcon.setImageResource(R.drawable.ic_vip_not);
                mTitle.setText("非VIP用户");
            }else if (msg.what == 0){
                mIcon.setImageResource(R.drawable.ic_vip);
                mTitle.setText("VIP用户");
            }else if (msg.what == 2){
                mIcon.setImageResource(R.drawable.ic_vip_not);
                mTitle.setText("VIP已到期");
            }
            // Only code 2 can open the purchase screen. Later expired notices only update the
            // header.
            if (isShowVipPage && msg.what == 2){
                buyVip();
                isShowVipPage = false;
            }
        }
    };
    // 拦截返回键的首次按下
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Returning true consumes the event, so only the first back press (repeat count 0) is
            // held back from the dialog's default handling. Repeats and all other keys fall
            // through.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
    /**
     * Callers must handle null, which is returned before the first onCreate and after that
     * instance's onDestroy.
     */
    public static CateListActivity getInstance() {
        return mInstance;
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("jx","onCreate");
        setContentView(R.layout.activity_cate_layout);
        if (mInstance == null) {
            mInstance = this;
        }
        mContext = this;

        // The DAO wraps the application's SQLite helper. onPlayerStart uses it to insert recent
        // plays.
        mDataDao = new DataDao(BaseApplication.getApplication().getSqliteUtils());
        mPlayIv = findViewById(R.id.story_cate_playing);
        mIcon = findViewById(R.id.story_cate_avatar);
        mTitle = findViewById(R.id.story_cate_username_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        // The adapter must exist before setHeader, which hands the inflated header to it.
        listAdapter = new CateAdapter();
        mRecyclerView.setAdapter(listAdapter);
        setHeader(mRecyclerView);
        listAdapter.setOnItemClickListener(new CateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumData data) {
                if (data != null) {
                    Log.d("jx", "getAlbum :" + data.toString());
                    // The inherited user-mode check stops the click here when it returns true.
                    if (checkUserModeAndShow()) {
                        return;
                    }

                    // Any non-zero paid flag blocks non-VIP users: they get a toast and the
                    // QR-code screen for this album with chargeType 2. Otherwise the player opens
                    // for the album and the click is reported to analytics.
                    if (data.getIs_paid() != 0 && isVipUser() == false) {
                        Toast.makeText(mContext, "VIP内容需微信扫码购买后才能听哦", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(CateListActivity.this, QRCodeActivity.class);
                        intent.putExtra("album_id", data.getAlbumid());
                        intent.putExtra("chargeType", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CateListActivity.this, PlayerLayoutActivityV2.class);
                        intent.putExtra("album_id", data.getAlbumid());
                        startActivity(intent);
                        MobclickAgentUtil.onEventClickAlbums(mContext, data.getAlbum_title());
                    }
                }
            }
        });

        findViewById(R.id.story_cate_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUserModeAndShow()) {
                    return;
                }

                // Opens the player for the album of the playing song and also passes that album's
                // paid flag and cost.
                SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
                if(info != null) {
                    if(TextUtils.isEmpty(info.getAlbumId())){
                        Toast.makeText(CateListActivity.this,"播放数据异常",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The album id must be numeric for parseInt. The album is searched only in the
                    // loaded list, so when it is absent getAlbum returns null and nothing opens.
                    AlbumData data= getAlbum(Integer.parseInt(info.getAlbumId()));
                    if (data != null){
                        Intent intent = new Intent(CateListActivity.this, PlayerLayoutActivityV2.class);
                        intent.putExtra("album_id", data.getAlbumid());
                        intent.putExtra("album_paid", data.getIs_paid());
                        intent.putExtra("album_cost", data.getCost());

                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(CateListActivity.this,"当前没有播放内容",Toast.LENGTH_SHORT).show();
                }
            }
        });

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUserModeAndShow()) {
                    return;
                }

                // Same extras as buyVip: album id 0 with chargeType 2.
                Intent intent = new Intent(CateListActivity.this, QRCodeActivity.class);
                intent.putExtra("album_id",0);
                intent.putExtra("chargeType",2);

                startActivity(intent);


            }
        });


        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkUserModeAndShow()) {
                    return;
                }

                Intent intent = new Intent(CateListActivity.this, QRCodeActivity.class);
                intent.putExtra("album_id", 0);
                intent.putExtra("chargeType", 2);

                startActivity(intent);
            }
        });

        // The message posted by setUserInfo below is handled after onCreate returns, and it
        // replaces this title with the VIP status text.
        if (!MusicManager.getInstance().isPlaying()) {
            mTitle.setText("未播放");
        }

        // getCateList only starts an asynchronous request. initPlayer then connects and registers
        // for events, and setPlayerListener shows the playing icon if playback is already running.
        getCateList();
        initPay();
        initPlayer();
        setPlayerListener();

        setUserInfo();
        // Removed again in onDestroy, with the player listener, so neither manager keeps calling a
        // destroyed activity.
        ObserverManager.getInstance().add(this);
        initKnobEventEncoder();
    }

    void initKnobEventEncoder() {
        // knobEventEncoder is an inherited field. Knob turns scroll the recycler view, and each
        // dispatched event also expands or collapses the app bar.
        this.knobEventEncoder.setScrollView(mRecyclerView);
        this.knobEventEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            @Override
            public void dispatchEvent(int direction, long pulseTime, float[] speeds) {
                Log.d("KnobEventEncoder", "dispatchEvent()...direction=" + direction);
                AppBarLayout appBarLayout = findViewById(R.id.story_cate_appBarLayout);
                Log.d("KnobEventEncoder", "dispatchEvent()...appBarLayout=" + appBarLayout);
                if (appBarLayout != null) {
                    // Turning up expands the app bar; any other direction collapses it.
                    appBarLayout.setExpanded(direction == KnobEventEncoder.DIRECTION_UP);
                }
            }
        });
    }

    //第一次进入title显示设置为false
    private void saveFirstRun(){
        SharedPreferences sp = this.getSharedPreferences("is_first_in_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // commit writes synchronously and nothing is written while isFirstIn is false.
        if(isFirstIn){
            edit.putBoolean("isFirstIn",false);
            edit.commit();
        }
    }
    public void buyVip(){
        // Sends the same extras as the header icon and title clicks, album id 0 and chargeType 2.
        Intent intent = new Intent(CateListActivity.this,QRCodeActivity.class);
        intent.putExtra("album_id",0);
        intent.putExtra("chargeType",2);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the play icon when an existing instance is brought back with a new intent.
        setPlayerListener();
    }

    private void initPlayer() {
        // The session is connected before this activity is added as a player event listener.
        MediaSessionConnection.getInstance().connect();
        MusicManager.getInstance().addPlayerEventListener(this);
    }

    private void setPlayerListener() {
        Log.d("jx", "getState:" + MusicManager.getInstance().getState());
        // Shows the animated playing drawable only when the player reports playing and has a
        // current song. Otherwise the icon is left unchanged.
        if (MusicManager.getInstance().isPlaying() && MusicManager.getInstance().getNowPlayingSongInfo() != null) {
            if (mPlayIv != null) {
                GlideHelper.CreatedGlide()
                        .load(R.drawable.ic_playing)
                        .into(mPlayIv);
            }
        }
    }

    /**
     * 布局头分类栏
     *
     * @param view
     */
    private void setHeader(RecyclerView view) {
        // Inflating with the parent but without attaching gives the header the recycler view's
        // layout params, and the adapter adds the header itself.
        View header = LayoutInflater.from(this).inflate(R.layout.item_story_cate_head, view, false);

        //我的收藏
        header.findViewById(R.id.like_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the favorites shortcut goes through the user-mode check; recent plays and
                // the category list open directly.
                if (checkUserModeAndShow()) {
                    return;
                }

                Intent intent = new Intent(CateListActivity.this, FavListActivity.class);
                // FavListActivity receives type 1 here and type 2 from the recent-plays shortcut.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        //最近播放
        header.findViewById(R.id.recent_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CateListActivity.this, FavListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        //分类
        mTvMore = header.findViewById(R.id.more_iv);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CateListActivity.this, CategoryListActivity.class);

                startActivity(intent);
            }
        });

        listAdapter.setHeaderView(header);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (listAdapter != null) {
            // Rebinds every row each time the activity returns to the foreground.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("jx", "onDestroy");
        // Both registrations from onCreate are removed here, so neither manager calls back into a
        // destroyed activity.
        ObserverManager.getInstance().remove(this);
        MusicManager.getInstance().removePlayerEventListener(this);
        // Only the stored instance clears the static field, so destroying a later instance leaves
        // it in place.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("jx", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("jx", "onStop");
    }

    @Override
    public void onBackPressed() {
        Log.d("jx", "onBackPressed");
        super.onBackPressed();
    }

    private void requestList(final boolean append) {
        Log.d("jx","requestList: "+mCateId);
        Map<String, Object> map = new HashMap<>();
        // Asks for up to 100 albums of mCateId on page 1. A non-empty result is appended to the
        // adapter, and a null or empty list changes nothing.
        map.put("categoryid", mCateId);
        map.put("calc_dimension", 3);
        map.put("count", 100);
        map.put("page", 1);
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumWrapper>() {
            @Override
            public void onSuccess(AlbumWrapper vData) {
                List<AlbumData> list = vData.getDataList();
                if (list != null && !list.isEmpty()) {
                    listAdapter.addDatas(list);
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e("jx","getAlbumList error:"+s);
                // The toast shows the server message followed by the error code, for example
                // "timeout_500".
                Toast.makeText(mContext,s+"_"+i, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCateList() {
        mCurPage = 1;
        requestList(false);
    }

    private int getCurPlayingSongId() {
        return Integer.valueOf(MusicManager.getInstance().getNowPlayingSongId());
    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {
        if(songInfo == null){
            return;
        }
        if (mTitle != null) {
            mTitle.setText(songInfo.getSongName());
        }
        // For a song not marked free (isFree other than 1), a user whose second user record has
        // VIP 0 is sent to the purchase screen with the album and track ids, and playback is
        // paused.
        if(songInfo != null && songInfo.getIsFree()!=1){
            if(BaseApplication.getApplication().getUser_2().getVip()==0){
                Intent intent = new Intent(CateListActivity.this,QRCodeActivity.class);
                intent.putExtra("album_id",songInfo.getAlbumId());
                intent.putExtra("track_id",songInfo.getSongId());
                intent.putExtra("chargeType",2);
                startActivity(intent);
                MusicManager.getInstance().pauseMusic();
            }
        }
    }

    private void showPayDialog(SongInfo songInfo) {

    }

    private void getTrackNext() {
        // Returns early without a current song or with an empty album id, so the completion event
        // is then not reported.
        final SongInfo songInfo = MusicManager.getInstance().getNowPlayingSongInfo();
        if(songInfo == null || TextUtils.isEmpty(songInfo.getAlbumId())){
            return;
        }


        MobclickAgentUtil.onEventTrackPlayComplete(mContext,songInfo.getSongName(),songInfo.getAlbumName());
        // The next track is guessed as current id plus one: song 4051 in album 12 requests trackid
        // 4052 of album 12. Both ids must be numeric for Integer.valueOf.
        int trackId = Integer.valueOf(MusicManager.getInstance().getNowPlayingSongId()) + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("albumid", Integer.valueOf(songInfo.getAlbumId()));
        map.put("trackid", trackId);
        CommonRequest.getTrackOne(map, new IDataCallBack<TrackData>() {
            @Override
            public void onSuccess(@Nullable TrackData trackData) {
                if(trackData != null ) {
                    // Copies the server track into a SongInfo, the form the player and the rest of
                    // the app work with.
                    SongInfo pst = new SongInfo();
                    pst.setAlbumId(String.valueOf(trackData.getAlbumid()));
                    pst.setSongId(String.valueOf(trackData.getId()));
                    pst.setSongName(trackData.getTrack_title());
                    pst.setSongCover(trackData.getCover_url_large());
                    pst.setIsFree(trackData.getIs_free());
                    pst.setAlbumName(trackData.getAlbumname());
                    pst.setPrice(trackData.getPrice());
                    pst.setAlbumBuyDesc(trackData.getAlbumbuydesc());
                    pst.setBuyDesc(trackData.getBuydesc());
                    pst.setAlbumPlayPrice(trackData.getAlbumplayprice());
                    pst.setAlbumPlayType(trackData.getAlbumplaytype());
                    pst.setCostprice(trackData.getCostprice());
                    pst.setAlbumPlayCostPrice(trackData.getAlbumplaycostprice());

                    // The track is played first and then stored as the application's current song,
                    // before any pay check runs on it.
                    MusicManager.getInstance().setRepeatMode(1);
                    MusicManager.getInstance().playMusicByInfo(pst);
                    BaseApplication.getApplication().setCurPlayingSong(pst);
                    // A non-free track goes through the pay check. Free tracks are only counted as
                    // played.
                    if(pst.getIsFree()!=1){
                        checkSongCanPlay(pst);
                    }else {
                        MobclickAgentUtil.onEventTrackPlay(mContext,pst.getSongName(),pst.getAlbumName());
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Any failure of the next-track request is only shown as a toast, so playback
                // stays stopped.
                Toast.makeText(mContext,"提示："+s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setEmptyView() {
    }


    //付款处理
    private void initPay() {

    }
    private AlbumData getAlbum(int albumid){
        // Returns the first loaded album with a matching id, or null when nothing matches or no
        // adapter exists. The search is a linear scan of the adapter's list.
        if(listAdapter == null){
            return null;
        }
        for (AlbumData albumData : listAdapter.getDataList()){
            if(albumData.getAlbumid() == albumid){
                return albumData;
            }
        }
        return null;
    }
    @Override
    public void onPlayerStart() {
        Log.d("jx", "onPlayerStart");
        // An empty album id finds no album and an empty song id is not recorded; other ids must be
        // numeric for parseInt and for Integer.valueOf in the thread.
        GlideHelper.CreatedGlide().load(R.drawable.ic_playing).into(mPlayIv);
        // The playing drawable is loaded before the null check, so the icon changes even when no
        // song info is available.
        final SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
        if (info == null) {
            return;
        }
        if (mTitle != null) {
            // The album is resolved on the calling thread, and the worker reads only the final
            // locals data and info.
            final AlbumData data=  TextUtils.isEmpty(info.getAlbumId()) ? null : getAlbum(Integer.parseInt(info.getAlbumId()));
            mTitle.setText(info.getSongName());
            //播放记录存数据库
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mDataDao != null && data != null && !TextUtils.isEmpty(info.getSongId())){
                        mDataDao.insertRecent(data.getAlbumid(),data.getAlbum_title(),data.getCover_url_large(),data.getIs_paid(),Integer.valueOf(info.getSongId()));
                    }
                }
            }).start();

        }


    }

    @Override
    public void onPlayerPause() {
        Log.d("jx", "onPlayerPause");
        // Pause shows the yellow icon. Stop, completion and player errors all show the white one.
        mPlayIv.setImageResource(R.drawable.ic_playing_yellow);
    }

    @Override
    public void onPlayerStop() {
        Log.d("jx", "onPlayerStop");
        mPlayIv.setImageResource(R.drawable.ic_playing_white);
    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        Log.d("jx", "onPlayCompletion");
        mPlayIv.setImageResource(R.drawable.ic_playing_white);
        //播放完毕继续请求下一首
        getTrackNext();
    }

    @Override
    public void onBuffering() {
        Log.d("jx", "onBuffering");
    }

    @Override
    public void onError(int errorCode, String error) {
        Log.d("jx", "onError:"+error);
        mPlayIv.setImageResource(R.drawable.ic_playing_white);
    }

    @Override
    public void observerUpData( Object object) {
        if (object instanceof String ){
            if (((String) object).contains("check_vip")){
                getUseInfo();
            }
        }
    }

    private void setUserInfo() {
        // Sends only 0 or 1, so this call alone never opens the purchase screen.
        uiHandler.sendEmptyMessage(isVipUser() ? 0 : 1);
    }

    private void builderLoadDialog() {
    }

}
