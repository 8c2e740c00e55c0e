/*
 * Runs the home screen: a pull-to-refresh, paged list of recommended albums with a header of
 * shortcut buttons, and a toolbar whose play icon follows the media player. onCreate wires the
 * views, starts the first album request, connects the player and registers this activity with the
 * player and observer managers, and onDestroy removes both registrations. requestList pages
 * through results with mNextPageIndex, which the refresh gesture resets to 0 and each successful
 * response advances. Player callbacks switch the play icon and record started tracks as recent.
 * When a track completes, they report it and request the next track id in the same album.
 */
package com.renvovia.fm.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zmapp.zmappupdate.ZmappUpdateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives playback events through OnPlayerEventListener and broadcast messages through
 * ObserverListener, and updates the toolbar icon and the VIP state from them.
 */
public class MainListActivity extends BaseActivity implements OnPlayerEventListener,ObserverListener {

    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always falls outside INTERVAL.
     */
    private long mExitTime;
    /**
     * Window in milliseconds in which a second back press closes the screen, as traced in
     * onBackPressed.
     */
    private static final int INTERVAL = 2000;

    ImageView mIcon;

    ImageView mPlayIv;
    TextView  mTitle;
    Context   mContext;
    CateAdapter listAdapter;
    private static final String TAG = "MainListActivity";
    SwipeMenuRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    TextView mTvMore;

    int mCateId = 12;
    int mCurPage = 1;
    boolean isFirstIn = false;
    /**
     * Page number sent with the next album request. It is 0 for the first page, and after a
     * response it holds the server's next page, where 0 means there is nothing more to load.
     */
    int mNextPageIndex = 0;
    /**
     * Lets an expired-VIP message open the purchase screen only once per activity instance.
     */
    boolean isShowVipPage = true;
    /**
     * Created during field initialisation on the main thread, so the no-argument Handler posts to
     * the main looper and can touch mTitle directly.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes map to title text: 0 is a VIP user, 1 is a non-VIP user, 2 means the
            // VIP has expired.
            if(msg.what==1){
                mTitle.setText("非VIP用户");
            }else if(msg.what==0){
                mTitle.setText("VIP用户");
            }else if(msg.what==2){
                mTitle.setText("VIP已到期");
            }

            // Only code 2 opens the purchase flow, and the flag is cleared so later expiry
            // messages just update the title.
            if(isShowVipPage&&msg.what==2){
                buyVip();
                isShowVipPage=false;
            }
        }
    };

    private LoadingDialog dialog;

    /**
     * Key handler for dialogs: it swallows the first back press so the dialog cannot be dismissed
     * with back.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Only the initial back event (repeat count 0) is consumed; auto-repeats and every
            // other key fall through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true; //拦截事件
            } else
                return false; //不拦截返回事件
        }


    };

    private    final int MAX_RETRY_TIMES = 3;
    private    int retryTimes = 0;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("jx","onCreate");
        setContentView(R.layout.activity_cate_layout);


        mContext = this;
        ZmappUpdateUtil.getInstance().startCheckUpdate(this,"mediaplayer");
        // Created before the player listener is registered, because onPlayerStart writes recent
        // plays through it.
        mDataDao = new DataDao(BaseApplication.getApplication().getSqliteUtils());

        mPlayIv = findViewById(R.id.story_cate_playing);
        mIcon = findViewById(R.id.story_cate_avatar);
        mTitle = findViewById(R.id.story_cate_username_tv);

        recyclerView = findViewById(R.id.recycler_view);

        // The adapter must exist before setHeader, which installs the header view on it.
        listAdapter = new CateAdapter();
        recyclerView.setAdapter(listAdapter);

        recyclerView.useDefaultLoadMore();
        // Scrolling to the end requests the page held in mNextPageIndex, which the last response
        // left there.
        recyclerView.setLoadMoreListener(() -> requestList());

        refreshLayout = findViewById(R.id.refresh_layout);

        // Resetting the page to 0 makes the success path clear the old rows before adding the
        // fresh first page.
        refreshLayout.setOnRefreshListener(() -> {
                    mNextPageIndex = 0;
                    requestList();
                }
        );
        setHeader(recyclerView);

        listAdapter.setOnItemClickListener(new CateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumData albumData) {
                // Clicks that carry no album data do nothing; otherwise the player screen opens
                // for that album's id.
                if(albumData!=null){
                    Log.d("jx","getAlbum :"+albumData.toString());
                    Intent intent = new Intent(MainListActivity.this,PlayerLayoutActivityV2.class);
                    intent.putExtra("album_id",albumData.getAlbumid());
                    startActivity(intent);
                }
            }
        });


        View toolBar = findViewById(R.id.story_cate_toolbar);

        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        mPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reopens the player for the album of the current song, or shows a "nothing is
                // playing" toast when there is none.
                SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
                if(info!=null){
                    // The empty check must come before the parse below, because Integer.parseInt
                    // throws on an empty string.
                    if(TextUtils.isEmpty(info.getAlbumId())){
                        Toast.makeText(MainListActivity.this,"播放数据异常",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("jx","getNowPlayingSongInfo:"+info.toString());
                    Intent intent = new Intent(MainListActivity.this,PlayerLayoutActivityV2.class);
                    intent.putExtra("album_id",Integer.parseInt(info.getAlbumId()));
                    startActivity(intent);
                }else{
                    Toast.makeText(MainListActivity.this,"当前没有播放内容",Toast.LENGTH_SHORT).show();
                }
            }
        });



        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainListActivity.this,SearchListActivity.class);
                startActivity(intent);
            }
        });
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainListActivity.this,SearchListActivity.class);
                startActivity(intent);
            }
        });

        // First load. mNextPageIndex is still 0 here, so the adapter is cleared before the first
        // page is added.
        requestList();
        Log.d("jx","user:"+user.toString());

        initPay();
        initPlayer();
        setPlayerListener();
        // Only 0 or 1 is sent from here, so at startup this only sets the title and never opens
        // the purchase screen.
        uiHandler.sendEmptyMessage(isVipUser() ? 0 : 1);

        // Registration is paired with the removes in onDestroy, so neither manager holds a
        // reference to a destroyed activity.
        ObserverManager.getInstance().add(this);

        initKnobEventEncoder();
    }

    void initKnobEventEncoder() {
        // The list is handed to the encoder as its scroll target. The listener below only drives
        // the app bar.
        knobEventEncoder.setScrollView(recyclerView);
        knobEventEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            @Override
            public void dispatchEvent(int directionKey, long timeStamp, float[] pos) {
                Log.d("KnobEventEncoder", "dispatchEvent()...direction=" + directionKey);
                AppBarLayout appBarLayout = findViewById(R.id.story_cate_appBarLayout);
                Log.d("KnobEventEncoder", "dispatchEvent()...appBarLayout=" + appBarLayout);
                if (appBarLayout != null) {
                    // Turning up expands the app bar and every other direction collapses it. The
                    // bar is looked up on each event and skipped if the layout lacks it.
                    appBarLayout.setExpanded(directionKey == KnobEventEncoder.DIRECTION_UP);
                }
            }
        });
    }

    private void initPay() {
    }

    /**
     * Returns without opening anything when checkUserModeAndShow reports true. Otherwise it opens
     * the QR code screen with album id 0 and chargeType 2.
     */
    public void buyVip(){
        if(checkUserModeAndShow()){
            return;
        }
        Intent intent = new Intent(this,QRCodeActivity.class);
        intent.putExtra("album_id",0);
        intent.putExtra("chargeType",2);
        startActivity(intent);
    }

    private void playMusicByInfo(){
    }

    private void showPayDialog(SongInfo info){
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the play icon when the activity is brought back with a new intent, because
        // onCreate does not run again.
        setPlayerListener();
    }

    private void initPlayer(){
        // Connects to the media session and subscribes to player events. onDestroy removes the
        // listener.
        MediaSessionConnection.getInstance().connect();
        MusicManager.getInstance().addPlayerEventListener(this);
    }

    private void setPlayerListener(){
        Log.d("jx","getState:"+MusicManager.getInstance().getState());
        // Only switches the icon to the playing image when something is playing and a song is
        // known. Other states are left to the player callbacks.
        if(MusicManager.getInstance().isPlaying()){
            SongInfo playingSong = MusicManager.getInstance().getNowPlayingSongInfo();
            Log.d("jx","setPlayerListener: "+playingSong);
            if(playingSong!=null&&mPlayIv!=null){
                GlideHelper.CreatedGlide().load(R.drawable.ic_playing).into(mPlayIv);
            }
        }
    }


    private void setHeader(RecyclerView recyclerView) {
        // Inflated against the list for layout parameters but not attached, because the adapter
        // owns the header.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_story_cate_head, recyclerView, false);
        headView.findViewById(R.id.like_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainListActivity.this,AlreadyBuyAlbumListActivity.class);
                intent.putExtra("type",1);//已购
                startActivity(intent);
            }
        });
        headView.findViewById(R.id.recent_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainListActivity.this,FavListActivity.class);
                intent.putExtra("type",2);//收藏
                startActivity(intent);
            }
        });

        mTvMore = headView.findViewById(R.id.more_iv);
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainListActivity.this,CategoryListActivity.class);
                startActivity(intent);
            }
        });
        // The header's three buttons open bought albums (type 1), favourites (type 2) and the
        // category list.
        listAdapter.setHeaderView(headView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows each time the screen returns, so changes made on other screens show up.
        if(listAdapter!=null){
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("jx","onDestroy");
        // Undoes both registrations made in onCreate and initPlayer.
        ObserverManager.getInstance().remove(this);
        MusicManager.getInstance().removePlayerEventListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("jx","onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("jx","onStop");
    }



    @Override
    public void onBackPressed() {
        Log.d("jx","onBackPressed");
        // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 is within
        // 2000 ms and exits, while a press at 12500 shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > INTERVAL) {
            Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    private void requestList() {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", "media");
        // The server takes the page number as a string, for example "0" for the first page.
        map.put("page", String.valueOf(mNextPageIndex));
        CommonRequest.getRecommondAlbum(map, new IDataCallBack<AlbumWrapper>() {

            @Override
            public void onSuccess(AlbumWrapper albumList) {
                List<AlbumData> albumDatas = albumList.getDataList();
                boolean isError = false;
                if (albumDatas != null && !albumDatas.isEmpty()) {
                    // Page 0 means a refresh or the first load, so the existing rows are replaced
                    // rather than appended to.
                    if(mNextPageIndex==0) {
                        listAdapter.clearData();
                    }
                    listAdapter.addDatas(albumDatas);
                    listAdapter.notifyDataSetChanged();
                }else{
                    // A null or empty list counts as an error for the load-more footer but leaves
                    // the current rows in place.
                    isError = true;
                }
                // Without paging data, mNextPageIndex keeps its old value, and that value still
                // decides whether more pages exist.
                if(albumList.getPage() !=null) {
                    mNextPageIndex = albumList.getPage().getNextPage();
                }

                // More data is reported only while the next page is nonzero. For example, nextPage
                // 3 lets the next scroll send "3", and nextPage 0 ends loading.
                recyclerView.loadMoreFinish(isError, mNextPageIndex != 0);
                setRefresh(false);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("jx","getRecommondAlbum error:"+message);
                setRefresh(false);
                // Only error code 0 is retried. retryTimes is never reset in this class, so the
                // three retries are shared by every request made during the activity's lifetime.
                // After that, each error is shown as "message_code" and load-more is finished, so
                // the next scroll to the end asks again.
                if(code ==0&&retryTimes<MAX_RETRY_TIMES){
                    retryTimes++;
                    requestList();
                }else{
                    Toast.makeText(mContext,message+"_"+code,Toast.LENGTH_SHORT).show();
                    recyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    private void setRefresh(boolean isRefresh) {
        refreshLayout.setRefreshing(isRefresh);
    }

    private void getCateList() {
        mCurPage =1;
    }


    private int getCurPlayingSongId() {
        // Parses the player's current song id as a decimal integer.
        return Integer.valueOf(MusicManager.getInstance().getNowPlayingSongId());
    }

    @Override
    public void onMusicSwitch(SongInfo music) {

    }

    private void getTrackNext(){
        SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
        if(info==null||TextUtils.isEmpty(info.getAlbumId())){
            return;
        }
        MobclickAgentUtil.onEventTrackPlayComplete(mContext,info.getSongName(),info.getAlbumName());
        // The next track is assumed to be the current id plus one in the same album. For example,
        // song "41" of album "7" requests albumid 7 and trackid 42.
        int trackId = Integer.valueOf(MusicManager.getInstance().getNowPlayingSongId())+1;

        Log.d("jx","Main getTrackNext trackid="+trackId);
        Map<String, Object> map = new HashMap<>();

        map.put("albumid", Integer.valueOf(info.getAlbumId()));
        map.put("trackid", trackId);
        CommonRequest.getTrackOne(map, new IDataCallBack<TrackData>() {

            @Override
            public void onSuccess(@Nullable  TrackData trackDetail) {
                // A null result leaves playback as it is. Otherwise every track field is copied
                // into a new SongInfo for the player.
                if(trackDetail!=null){
                    SongInfo tmp = new SongInfo();
                    tmp.setAlbumId(String.valueOf(trackDetail.getAlbumid()));
                    tmp.setSongId(String.valueOf(trackDetail.getId()));
                    tmp.setSongName(trackDetail.getTrack_title());
                    tmp.setSongCover(trackDetail.getCover_url_large());
                    tmp.setIsFree(trackDetail.getIs_free());
                    tmp.setAlbumName(trackDetail.getAlbumname());
                    tmp.setPrice(trackDetail.getPrice());
                    tmp.setAlbumBuyDesc(trackDetail.getAlbumbuydesc());
                    tmp.setBuyDesc(trackDetail.getBuydesc());
                    tmp.setAlbumPlayPrice(trackDetail.getAlbumplayprice());
                    tmp.setAlbumPlayType(trackDetail.getAlbumplaytype());
                    tmp.setCostprice(trackDetail.getCostprice());
                    tmp.setAlbumPlayCostPrice(trackDetail.getAlbumplaycostprice());

                    // The repeat mode is set before playback starts. The track is then stored as
                    // the application's current song and passed to checkSongCanPlay.
                    MusicManager.getInstance().setRepeatMode(1);
                    MusicManager.getInstance().playMusicByInfo(tmp);
                    BaseApplication.getApplication().setCurPlayingSong(tmp);
                    checkSongCanPlay(tmp);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Shows the server message behind a "hint:" prefix and pauses the player, so a
                // failed advance does not leave it running.
                Toast.makeText(mContext,"提示："+s,Toast.LENGTH_SHORT).show();
                MusicManager.getInstance().pauseMusic();
            }
        });
    }

    /**
     * Linear search of the adapter's rows by album id. It returns the first match, or null when
     * there is no adapter or no match.
     */
    private AlbumData getAlbum(int albumId) {
        if(listAdapter==null){
            return null;
        }
        List<AlbumData> mList = listAdapter.getDataList();
        for (AlbumData temp:mList) {
            if(temp.getAlbumid()==albumId){
                return temp;
            }
        }
        return null;
    }

    private DataDao mDataDao;
    @Override
    public void onPlayerStart() {
        // The playing image is set first, whatever song data follows.
        GlideHelper.CreatedGlide()
                .load(R.drawable.ic_playing)
                .into(mPlayIv);
        final SongInfo info = MusicManager.getInstance().getNowPlayingSongInfo();
        Log.d("jx","onPlayerStart:"+info);
        // Both ids must be non-empty because both are parsed as integers for the database row.
        if(info!=null&&!TextUtils.isEmpty(info.getAlbumId())&&!TextUtils.isEmpty(info.getSongId())){
            // The recent-play insert runs on a new background thread so the database write stays
            // off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mDataDao!=null){
                        mDataDao.insertRecent(Integer.valueOf(info.getAlbumId()),info.getAlbumName(),info.getAlbumSquareCover(),info.getIsFree(),Integer.valueOf(info.getSongId()));
                    }
                }
            }).start();
        }
    }

    @Override
    public void onPlayerPause() {
        Log.d("jx","onPlayerPause");
        // Paused shows the yellow icon. Stop, completion and errors reset it to white.
        mPlayIv.setImageResource(R.drawable.ic_playing_yellow);
    }

    @Override
    public void onPlayerStop() {
        Log.d("jx","onPlayerStop");
        mPlayIv.setImageResource(R.drawable.ic_playing_white);
    }

    @Override
    public void onPlayCompletion(SongInfo info) {
        Log.d("jx","onPlayCompletion");
        mPlayIv.setImageResource(R.drawable.ic_playing_white);
        // The finished track is reported (type 1, with its song and album id) before the next one
        // is requested. A null info or an empty album id skips the report but still tries to
        // advance.
        if(info!=null&&!TextUtils.isEmpty(info.getAlbumId())){
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            map.put("contentid", Integer.parseInt(info.getSongId()));
            map.put("albumid", Integer.parseInt(info.getAlbumId()));
            CommonRequest.UpdateLoad(map);
        }
        getTrackNext();
    }

    @Override
    public void onBuffering() {
        Log.d("jx","onBuffering");
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("jx","onError:"+msg);
        mPlayIv.setImageResource(R.drawable.ic_playing_white);
    }

    @Override
    public void observerUpData(Object object) {
        // Only String messages containing "check_vip" start a user-info refresh. Every other
        // payload is ignored.
        if(object instanceof String&&((String) object).contains("check_vip")){
            //检查vip
            getUseInfo();
        }
    }




}
