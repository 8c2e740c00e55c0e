/*
 * Shows custom media categories in a paged, pull-to-refresh list and opens AlbumListActivity with
 * the tapped category's id and name. The initial load, load-more and refresh all use
 * mNextPageIndex: refresh resets it to 0, and each successful response that carries page info
 * replaces it with the server's next page. A next page of 0 tells the list that no more pages
 * follow. The knob scrolls the list and expands or collapses the app bar.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.jx.knobencoder.KnobEventEncoder;
import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.CustomCategoryData;
import com.renvovia.fm.opensdk.entity.CustomCategoryWrapper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListActivity extends BaseActivity{
    SwipeRefreshLayout refreshLayout;
    SwipeMenuRecyclerView mRecyclerView;
    CategpryAdapterV2 listAdapter;
    Context mContext;
    /**
     * Taken from the type extra, defaulting to 0.
     */
    int type=0;
    /**
     * Page sent with the next request. A value of 0 also makes a non-empty answer replace the list
     * instead of extending it.
     */
    int mNextPageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        mContext = this;
        type = getIntent().getIntExtra("type",0);
        mRecyclerView = findViewById(R.id.recycler_view);
        listAdapter = new CategpryAdapterV2();
        mRecyclerView.setAdapter(listAdapter);
        setHeader(mRecyclerView);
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
                // Restarts from the first page, so the next non-empty response clears the old
                // rows.
                mNextPageIndex = 0;
                requestList();
            }
        });

        listAdapter.setOnItemClickListener(new CategpryAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CustomCategoryData data) {
                if(data !=null) {
                    Intent intent = new Intent(CategoryListActivity.this, AlbumListActivity.class);
                    intent.putExtra("cate_id", data.getId());
                    intent.putExtra("cate_name",data.getName());
                    startActivity(intent);
                }
            }
        });

        requestList();
        initKnobEventEncoder();
    }

    void initKnobEventEncoder() {
        // Knob turns scroll this list, and an up turn expands the app bar while any other
        // direction collapses it.
        this.knobEventEncoder.setScrollView(mRecyclerView);
        this.knobEventEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            @Override
            public void dispatchEvent(int direction, long pulseTime, float[] speeds) {
                Log.d("KnobEventEncoder", "dispatchEvent()...direction=" + direction);
                AppBarLayout appBarLayout = findViewById(R.id.story_cate_appBarLayout);
                Log.d("KnobEventEncoder", "dispatchEvent()...appBarLayout=" + appBarLayout);
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(direction == KnobEventEncoder.DIRECTION_UP);
                }
            }
        });
    }

    /**
     * 布局头分类栏
     * @param view
     */
    private void setHeader(final RecyclerView view) {
        final View header = LayoutInflater.from(this).inflate(R.layout.category_head, view, false);
        listAdapter.setHeaderView(header);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    private void requestList() {
        Map<String, Object> map = new HashMap<>();
        map.put("kind","media");
        // The page number is sent as a string.
        map.put("page",String.valueOf(mNextPageIndex));
        CommonRequest.getCustomAlbumCategory(map, new IDataCallBack<CustomCategoryWrapper>() {
            @Override
            public void onSuccess(CustomCategoryWrapper vData) {
                List<CustomCategoryData> list = vData.getDataList();
                if (list != null && !list.isEmpty()) {
                    // Only a first-page answer clears old rows. Later pages append, and an empty
                    // answer leaves the list as it is.
                    if (mNextPageIndex == 0) {
                        listAdapter.clearData();
                    }
                    listAdapter.addDatas(list);
                    listAdapter.notifyDataSetChanged();
                }
                boolean emptyResult = list == null || list.isEmpty();
                // Without page info the index keeps its value, so the next load-more asks for the
                // same page again.
                if (vData.getPage() != null) {
                    mNextPageIndex = vData.getPage().getNextPage();
                }
                // For example, 20 items with next page 3 give loadMoreFinish(false, true). An
                // empty list with next page 0 gives (true, false) and ends loading more.
                mRecyclerView.loadMoreFinish(emptyResult, mNextPageIndex != 0);

                setRefresh(false);
            }

            @Override
            public void onError(int i, String s) {
                // A failure reports "not empty, more available" and keeps the index, so a later
                // load-more retries the same page.
                mRecyclerView.loadMoreFinish(false, true);
                setRefresh(false);
            }
        });
    }
    private void setRefresh(final boolean isRefresh){
        // Both the success and error paths call this with false to stop the refresh spinner.
        refreshLayout.setRefreshing(isRefresh);
    }

}
