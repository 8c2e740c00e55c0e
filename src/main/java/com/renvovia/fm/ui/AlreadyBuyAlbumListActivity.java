/*
 * Shows the current watch user's purchased albums as a paged list with pull-to-refresh and
 * load-more. The first call in onCreate and both gestures go through requestList to getAlbumList,
 * which sends the package name, mNextPageIndex and watch_userid to getAlreadyBuyAlbum. For each
 * purchased item whose id has no underscore, getAlbumInfo fetches the full album and appends it to
 * listAdapter. mNextPageIndex is the shared page cursor. A refresh resets it to 0, which makes the
 * next successful page clear the adapter first, and each success decides whether the cursor
 * advances. Tapping an album opens PlayerLayoutActivityV2 with its album_id.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.opensdk.entity.AlreadyBuyData;
import com.renvovia.fm.opensdk.entity.AlreadyBuyItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlreadyBuyAlbumListActivity extends BaseActivity {

    Context mContext;

    int mCateId = 0;

    SwipeMenuRecyclerView mRecyclerView;

    AlbumListAdapter listAdapter;
    /**
     * Page requested next; it starts at 0 and advances only when a full page comes back.
     */
    int mNextPageIndex = 0;

    TextView mTextView;

    SwipeRefreshLayout refreshLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list_layout);
        mContext = this;

        mCateId = getIntent().getIntExtra("cate_id",0);
        mTextView = findViewById(R.id.clsname_tv);
        mRecyclerView =  findViewById(R.id.recycler_view);
        mTextView.setText("已购买专辑");

        listAdapter = new AlbumListAdapter();
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestList();
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the success handler clear the list before adding the
                // new results.
                mNextPageIndex = 0;

                requestList();

            }
        });

        listAdapter.setOnItemClickListener(new AlbumListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, final AlbumData album) {
                if(null == album) return;
                Intent intent = new Intent(AlreadyBuyAlbumListActivity.this,PlayerLayoutActivityV2.class);
                intent.putExtra("album_id",album.getAlbumid());
                startActivity(intent);
            }
        });

        requestList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches one album by id and appends it to the adapter. A null result is dropped, and the
     * loading dialog is hidden on both success and error.
     */
    private void getAlbumInfo(int albumid)
    {
        showLoadingDailog();

        Map<String, Object> mapData = new HashMap();

        mapData.put("albumid", albumid);

        CommonRequest.getAlbum(mapData, new IDataCallBack<AlbumData>() {
            @Override
            public void onSuccess(AlbumData albumData) {

                hiheLoadingDailog();
                if(null == albumData) return;
                listAdapter.addData(albumData);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                hiheLoadingDailog();
            }
        });
    }
    private void getAlbumList() {
        Log.d("jx", "requestList: " + mNextPageIndex);

        showLoadingDailog();

        Map<String, Object> mapData = new HashMap();
        mapData.put("package", getPackageName());
        mapData.put("page_index", mNextPageIndex);
        mapData.put("watch_userid", user.getWatch_userid());

        CommonRequest.getAlreadyBuyAlbum(mapData, new IDataCallBack<AlreadyBuyData>() {
            @Override
            public void onSuccess(AlreadyBuyData data) {
                hiheLoadingDailog();
                List<AlreadyBuyItem> datas = data.getItem_list();
                boolean isEmpty = datas == null || datas.isEmpty();
                // Clearing happens only after the response arrives, so the old list stays visible
                // while a refresh is in flight.
                if (mNextPageIndex == 0) {
                    listAdapter.clearData();
                }

                if(!isEmpty){
                    for (AlreadyBuyItem item : datas) {
                        String item_id = item.getBuyitem();
                        // Ids containing an underscore are skipped; a plain id such as "1234" is
                        // parsed and fetched as an album.
                        String[] parts = item_id.split("_");
                        if(parts.length > 1){
                            continue;
                        }
                        getAlbumInfo(Integer.valueOf(item_id));
                    }
                }

                // 计算下一页索引
                if (datas != null) {
                    // Example with page_count 20: a 20-item page moves the index from 0 to 1,
                    // while a 12-item page leaves it at 0.
                    mNextPageIndex = datas.size() < data.getPage_count() ? mNextPageIndex : mNextPageIndex + 1;
                }
                // noMore is true when the page is short or missing. loadMoreFinish is told whether
                // this page was empty and whether more may follow.
                boolean noMore = datas == null || datas.size() < data.getPage_count();
                mRecyclerView.loadMoreFinish(isEmpty, !noMore);

                setRefresh(false);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("jx","getAlreadyBuyAlbum error:" + message);
                Toast.makeText(mContext, message + "_" + code, Toast.LENGTH_SHORT).show();
                // On error the footer is finished with more still allowed, so scrolling down
                // triggers another request for the same page.
                mRecyclerView.loadMoreFinish(false, true);
                setRefresh(false);
                hiheLoadingDailog();
            }
        });
    }
    private void setRefresh(boolean val) {
        refreshLayout.setRefreshing(val);
    }

    private void requestList() {
        getAlbumList();
    }
}
