/*
 * Shows the tracks of one album in a list and starts playback of the track the user taps. onCreate
 * reads the album id and title from the launching intent, wires the list to the inner adapter and
 * calls loadData. loadData asks CommonRequest for page 1 with a count of 500 tracks, turns each
 * TrackData into a SongInfo in the shared mSongInfo list and refreshes the adapter. The adapter
 * reads mSongInfo for every row and asks MusicManager for the playing song so it can highlight
 * that row. Tapping a row hands its SongInfo to MusicManager and ObserverManager, then closes the
 * screen.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovia.fm.R;
import com.renvovia.fm.observer.ObserverManager;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.Page;
import com.renvovia.fm.opensdk.entity.TrackData;
import com.renvovia.fm.opensdk.entity.TrackWrapper;
import com.renvovia.fm.view.LoadingDialog;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaylistDetailActivityV2 extends BaseActivity {
    private Context mContext;
    private String title = "";
    /**
     * Album whose tracks are listed; 0 means none was passed, and onCreate then stops before
     * building any views.
     */
    private int album_id;
    private int mPageId = 0;
    private String thumb = "";
    private int curId = 0;
    private int ispaid = 0;
    private int cost = 0;
    private TextView albumTitle;
    private ListView mListView;
    private LoadingDialog dialog;
    private PlaylistDetailAdapter mTrackAdapter;
    SwipeRefreshLayout mRefreshLayout;
    SwipeMenuRecyclerView mRecyclerView;

    /**
     * Rows of the list, shared by loadData, the click listener and the adapter; its indexes equal
     * list positions because the ListView has no header.
     */
    List<SongInfo> mSongInfo = new ArrayList<>();

    /**
     * Paging info from the last successful reply; it stays null until loadData's first onSuccess.
     */
    Page mPage;
    private PlaylistDetailAdapter listAdapter;
    private boolean mLoading = false;
    private TextView mTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_details);
        mContext = this;

        album_id = getIntent().getIntExtra("album_id", 0);
        ispaid = getIntent().getIntExtra("album_paid", 0);
        cost = getIntent().getIntExtra("album_cost", 0);
        title = getIntent().getStringExtra("title");
        curId = getIntent().getIntExtra("trackid", 0);
        Log.d("jx", "onCreate curId " + curId);
        // Without an album id nothing is requested, and the layout is left with no adapter or
        // listeners.
        if (album_id == 0) {
            return;
        }

        albumTitle = findViewById(R.id.album_title);
        albumTitle.setText(title);
        albumTitle.setSelected(true);
        mListView = findViewById(R.id.listview);
        mTrackAdapter = new PlaylistDetailAdapter();
        mListView.setAdapter(mTrackAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty list still reaches finish below, so the toast appears as the screen
                // closes.
                if (mSongInfo == null || mSongInfo.size() == 0) {
                    Toast.makeText(mContext, "当前没有可以播放的内容", Toast.LENGTH_SHORT).show();
                } else {
                    SongInfo music = mSongInfo.get(position);
                    MusicManager.getInstance().playMusicByInfo(music);
                    ObserverManager.getInstance().notifyObserver(music);
                }
                // Runs after both branches, so every tap leaves this screen.
                finish();
            }
        });
        mTextView = findViewById(R.id.empty_tv);
        mTextView.setVisibility(View.GONE);
        // The empty-state text also works as a retry button: tapping it hides the text and repeats
        // the request.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setVisibility(View.GONE);
                loadData();
            }
        });

        loadData();
        initPay();
    }

    /**
     * Reads mPage, so it needs a prior successful load; a next page of 0 marks the end.
     */
    private boolean isLastPage() {
        return mPage.getNextPage() == 0;
    }
    /**
     * Redraws one row in place without notifying the adapter. ListView children cover only the
     * visible rows, so the child index is the position minus the first visible position: first
     * visible 3 and position 5 give child 2. A row above the screen gives a negative offset and is
     * skipped; a row below it yields a null child, which the adapter's updateView ignores.
     */
    private void updateView(int position) {
        int visiblePos = mListView.getFirstVisiblePosition();
        int offset = position - visiblePos;

        if (offset < 0) {
            return;
        }

        View view = mListView.getChildAt(offset);
        mTrackAdapter.updateView(view, position);
    }
    private void loadData() {
        showLoadingDailog();
        Map<String, Object> map = new HashMap<>();
        map.put("albumid", album_id);
        // Only this one request for page 1 is made, so the list holds at most what that single
        // reply returns.
        map.put("count", 500);
        map.put("page", 1);
        CommonRequest.getTracks(map, new IDataCallBack<TrackWrapper>() {
            @Override
            public void onSuccess(TrackWrapper tracks) {
                List<TrackData> datalist = tracks.getDataList();
                mPage = tracks.getPage();
                // On an empty reply the previous rows stay; the empty text appears only if nothing
                // was loaded before.
                if (datalist == null || datalist.size() == 0) {
                    hiheLoadingDailog();
                    if (mSongInfo.size() == 0) {
                        mTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The list is rebuilt from scratch, so a repeated load or retry does not
                    // duplicate rows.
                    mSongInfo.clear();
                    int index = 0;
                    for (TrackData data : datalist) {
                        SongInfo info = new SongInfo();
                        // Ids are turned into strings so they compare with getSongId of the
                        // playing song.
                        info.setAlbumId(""+data.getAlbumid());
                        info.setSongId(""+data.getId());
                        info.setSongName(data.getTrack_title());
                        info.setSongCover(data.getCover_url_large());
                        info.setIsFree(data.getIs_free());
                        info.setAlbumName(data.getAlbumname());
                        info.setPrice(data.getPrice());
                        info.setAlbumBuyDesc(data.getAlbumbuydesc());
                        info.setBuyDesc(data.getBuydesc());
                        info.setAlbumPlayPrice(data.getAlbumplayprice());
                        info.setAlbumPlayType(data.getAlbumplaytype());
                        mSongInfo.add(info);
                        // index counts rows as they are added, so when this track is the one now
                        // playing, index is its list position.
                        SongInfo lastInfo = MusicManager.getInstance().getNowPlayingSongInfo();
                        if(lastInfo != null && lastInfo.getSongId().equals(""+data.getId())) {
                            mListView.smoothScrollToPosition(index);
                            // A separate copy is needed because index keeps changing and the
                            // Runnable can only capture an effectively final value.
                            int position = index;
                            // The delayed setSelection runs after notifyDataSetChanged below has
                            // given the list its new rows, so it pins the playing row even if the
                            // smooth scroll started on the old data.
                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.setSelection(position);
                                }
                            }, 100);
                        }
                        index++;
                    }
                    // Hides any empty text left over from an earlier failed or empty load.
                    if (mSongInfo.size() == 0) {
                        mTextView.setVisibility(View.VISIBLE);
                    } else {
                        mTextView.setVisibility(View.GONE);
                    }
                    mTrackAdapter.notifyDataSetChanged();
                    hiheLoadingDailog();
                }
            }

            @Override
            public void onError(int code, String message) {
                // On failure the old rows remain; the empty text, which retries when tapped, shows
                // only when there are none.
                hiheLoadingDailog();
                if (mSongInfo.size() == 0) {
                    mTextView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setVisibility(View.GONE);
                }
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over mSongInfo; positions map one-to-one to its indexes, and getItemId returns the
     * position itself.
     */
    public class PlaylistDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mSongInfo == null) {
                return 0;
            } else {
                return mSongInfo.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return mSongInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View rowView = convertView;
            // Rows are recycled: a new row is inflated once and its views are cached in a
            // ViewHolder stored as the row tag, and later reuses read that holder back.
            if (rowView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.track_content, parent, false);
                holder = new ViewHolder();
                holder.content = (ViewGroup) rowView;
                holder.title = rowView.findViewById(R.id.song_title);
                holder.tag = rowView.findViewById(R.id.item_chapter_tag);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            setData(holder, position);
            return rowView;
        }

        /**
         * Looks the title and tag views up again before filling them, so it works on any visible
         * row that getView built.
         */
        public void updateView(View view, int position) {
            if (view == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.title = view.findViewById(R.id.song_title);
            holder.tag = view.findViewById(R.id.item_chapter_tag);
            setData(holder, position);
        }

        private void setData(ViewHolder viewHolder, int position) {
            SongInfo info = mSongInfo.get(position);
            if (info == null) {
                return;
            }

            // Every branch sets the tag's visibility, so a recycled row never keeps a badge from
            // its last track: 1 shows the free badge, 0 the VIP-free badge, 2 the paid badge, and
            // any other value hides it.
            if (info.getIsFree() ==1) {
                viewHolder.tag.setText("免费");
                viewHolder.tag.setVisibility(View.VISIBLE);
            } else if (info.getIsFree() == 0) {
                viewHolder.tag.setText("VIP免费");
                viewHolder.tag.setVisibility(View.VISIBLE);
            }else if (info.getIsFree() == 2) {
                viewHolder.tag.setText("付费");
                viewHolder.tag.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tag.setVisibility(View.GONE);
            }

            viewHolder.title.setText(info.getSongName());

            // 高亮当前正在播放的曲目
            SongInfo lastInfo = MusicManager.getInstance().getNowPlayingSongInfo();
            // Both colors are set in every case, so a reused row loses the highlight when its
            // track is not the one playing; rows that don't match get opaque white.
            if(lastInfo != null && lastInfo.getSongId().equals(""+info.getSongId())) {
                viewHolder.title.setTextColor(0xfffedc42);
                viewHolder.tag.setTextColor(0xfffedc42);
            } else {
                viewHolder.title.setTextColor(0xffffffff);
                viewHolder.tag.setTextColor(0xffffffff);
            }
        }


        class ViewHolder {
            public TextView title;
            public ViewGroup content;
            public TextView tag;
        }
    }

    private void initPay() {
    }

    private void showPayDialog(SongInfo track) {
    }
}
