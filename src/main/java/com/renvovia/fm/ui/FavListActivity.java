/*
 * Shows either the favourites list or the recently played list from the local database, read
 * through DataDao. The integer "type" extra picks the list: 1 means favourites, and any other
 * value means recents. requestList runs on create and on each swipe-to-refresh; it queries the
 * chosen list, ends the load-more and refresh indicators, and refills the adapter. Tapping an
 * album opens PlayerLayoutActivityV2 with its album id, paid flag and track id, then logs the
 * album name through MobclickAgentUtil. The inherited knob encoder is given the list and a
 * listener that expands or collapses the app bar.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jx.knobencoder.KnobEventEncoder;
import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.bean.LocalAlbum;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.sqlit.DataDao;
import com.renvovia.fm.utils.MobclickAgentUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavListActivity extends BaseActivity{
    Context mContext;
    TextView mTextView;
    SwipeMenuRecyclerView mRecyclerView;
    View mEmptyView;
    SwipeRefreshLayout refreshLayout;
    LocalCateAdapterV2 listAdapter;
    int type = 0;// type = 1  我喜欢的列表    type = 0 最近播放列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentandfav_layout);
        mContext = this;
        // A missing extra gives 0, the recents list.
        type = getIntent().getIntExtra("type", 0);
        mTextView = findViewById(R.id.clsname_tv);
        mRecyclerView = findViewById(R.id.fav_content);
        mEmptyView = findViewById(R.id.empty_layout);
        if (type == 1) mTextView.setText("我喜欢的");
        else mTextView.setText("最近收听");

        listAdapter = new LocalCateAdapterV2();
        mRecyclerView.setAdapter(listAdapter);

        // Turns on the list's built-in load-more footer, which requestList marks finished after
        // every query.
        mRecyclerView.useDefaultLoadMore();
        listAdapter.setOnItemClickListener(new LocalCateAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, LocalAlbum albumData) {
                // A null album opens nothing and logs nothing.
                if (albumData != null) {
                    Intent intent = new Intent(FavListActivity.this, PlayerLayoutActivityV2.class);
                    intent.putExtra("album_id", albumData.getAlbumId());
                    intent.putExtra("album_paid",albumData.getPaid());
                    intent.putExtra("recent_id",albumData.getTrackid());
                    startActivity(intent);
                    MobclickAgentUtil.onEventClickAlbums(mContext, albumData.getAlbumName());
                }
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList();
            }
        });
        requestList();
        initKnobEventEncoder();
    }

    void initKnobEventEncoder() {
        knobEventEncoder.setScrollView(mRecyclerView);
        knobEventEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            @Override
            public void dispatchEvent(int direction, long eventTime, float[] velocities) {
                Log.d("KnobEventEncoder", "dispatchEvent()...direction=" + direction);
                // The app bar is looked up on every event; if the layout lacks it, the event is
                // only logged.
                AppBarLayout appBarLayout = findViewById(R.id.story_cate_appBarLayout);
                Log.d("KnobEventEncoder", "dispatchEvent()...appBarLayout=" + appBarLayout);
                if (appBarLayout != null) {
                    // Turning up expands the app bar, and any other direction collapses it.
                    appBarLayout.setExpanded(direction == KnobEventEncoder.DIRECTION_UP);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listAdapter != null) {
            // Redraws the rows the adapter already holds; the database is read again only by
            // requestList.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void getAlbumInfo(int albumid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("albumid", albumid);
        CommonRequest.getAlbum(params, new IDataCallBack<AlbumData>() {
            @Override
            public void onSuccess(AlbumData data) {
                if (data != null) {
                    listAdapter.addData(data);
                    listAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void setRefresh(boolean state) {
        refreshLayout.setRefreshing(state);
    }

    /**
     * Reads the database on the calling thread, which is the UI thread for both callers: onCreate
     * and the swipe-refresh listener.
     */
    private void requestList() {
        ArrayList<LocalAlbum> favs;
        if (type == 1) {
            favs = new DataDao(BaseApplication.getApplication().getSqliteUtils()).queryFavs();
        } else {
            favs = new DataDao(BaseApplication.getApplication().getSqliteUtils()).queryRecents();
        }

        // The first flag marks the result empty when the query found no rows. The second reports
        // that no further pages exist, so the footer stops offering more.
        mRecyclerView.loadMoreFinish(favs.size() == 0, false);
        setRefresh(false);
        // Clearing before adding leaves the adapter holding this query's result rather than
        // appending it to the previous one.
        listAdapter.removeAll();
        listAdapter.addDatas(favs);
        listAdapter.notifyDataSetChanged();
    }
}
