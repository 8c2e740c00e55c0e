/*
 * Shows a paged grid of albums for one category, whose name and id arrive as the cate_name and
 * cate_id intent extras. requestList fetches one page from CommonRequest.getCustomAlbum using
 * mNextPageIndex, and each successful reply stores the server's next page index there for the
 * following load-more. Pull-to-refresh resets the index to 0, so the next successful reply clears
 * the adapter before adding rows. Tapping an album opens PlayerLayoutActivityV2 with its album_id,
 * and knob events scroll the list and expand or collapse the app bar.
 */
package com.renvovia.fm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.jx.knobencoder.KnobEventEncoder;
import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.constants.TransferConstants;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.opensdk.entity.AlbumWrapper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListActivity extends BaseActivity {

    SwipeMenuRecyclerView mRecyclerView;
    AlbumListAdapter listAdapter;
    TextView mTextView;
    SwipeRefreshLayout refreshLayout;

    Context mContext;

    String mCateName = "" ;
    int mCateId = 0 ;

    //第一次默认为0，之后由上一次请求的返回值带回。
    int mNextPageIndex = 0;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_album_list_layout);

        mContext = this ;
        mCateName = getIntent().getStringExtra("cate_name");
        // Without a cate_id extra the category id falls back to 0; without cate_name, mCateName
        // becomes null.
        mCateId = getIntent().getIntExtra("cate_id",0);

        mTextView = findViewById(R.id.clsname_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTextView.setText(mCateName);

        listAdapter = new AlbumListAdapter();
        mRecyclerView.setAdapter(listAdapter);

        // 设置加载更多的View：
        mRecyclerView.useDefaultLoadMore();

        // 设置加载更多监听：
        mRecyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests page mNextPageIndex as left by the last successful reply, without
                // resetting it.
                requestList();


            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next successful reply replace the list instead of
                // appending to it.
                mNextPageIndex = 0;
                requestList();
            }
        });

        listAdapter.setOnItemClickListener(new AlbumListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumData album) {

                if (album != null){
                    user = BaseApplication.getApplication().getUser_2();

                    Intent intent = new Intent(AlbumListActivity.this, PlayerLayoutActivityV2.class);
                    intent.putExtra("album_id", album.getAlbumid());
                    AlbumListActivity.this.startActivity(intent);
                }

            }
        });


        requestList();


        initKnobEventEncoder();
    }


    void initKnobEventEncoder(){
        // Hands the list to the encoder as its scroll target; the listener below receives the
        // direction events it dispatches.
        knobEventEncoder.setScrollView(mRecyclerView);
        knobEventEncoder.setEventListener(new KnobEventEncoder.KnobEventListener() {
            @Override
            public void dispatchEvent(int direction,long downTime,float[] r) {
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



    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding every row re-runs the adapter's playing check against MusicManager, so the
        // playing icon reflects playback that changed while this screen was hidden.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Requests page mNextPageIndex, with TransferConstants.DEFAULT_PAGE_SIZE entries, for mCateId.
     * The reply arrives in the callback, which updates the adapter, the page index and both
     * loading indicators.
     */
    private void getAlbumList() {
        Log.d("jx","requestList: "+mCateId);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateid", mCateId);
        params.put("page", mNextPageIndex);
        params.put("count", TransferConstants.DEFAULT_PAGE_SIZE);

        CommonRequest.getCustomAlbum(params,new IDataCallBack<AlbumWrapper>(){
            @Override
            public void onSuccess(AlbumWrapper albums) {

                List<AlbumData> list = albums.getDataList();
                // An empty or null page leaves the current rows untouched, even on a refresh.
                if (list != null && !list.isEmpty()){
                    if (mNextPageIndex == 0){
                        listAdapter.clearData();
                    }
                    listAdapter.addDatas(list);
                    listAdapter.notifyDataSetChanged();
                }
                boolean isEmpty = (list == null || list.isEmpty());
                // When the reply carries no page info, mNextPageIndex keeps its old value. For
                // example, a reply with next page 2 makes the next load-more ask for page 2, while
                // a next page of 0 is read as no further pages.
                if (albums.getPage() != null){
                    mNextPageIndex = albums.getPage().getNextPage();
                }
                // The first argument tells the list whether this page was empty. The second says
                // whether more pages remain, taken from a non-zero next page index.
                mRecyclerView.loadMoreFinish(isEmpty, mNextPageIndex!=0);
                setRefresh(false);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("jx", "getCustomAlbum error:"+s);
                // The refresh spinner stops on error too, and load-more is finished so that the
                // next scroll to the end asks for the same page again.
                Toast.makeText(mContext, s+"_"+i, Toast.LENGTH_SHORT).show();
                mRecyclerView.loadMoreFinish(false, true);
                setRefresh(false);

            }
        });
    }

    private void setRefresh(boolean isrefresh){
        refreshLayout.setRefreshing(isrefresh);
    }

    private void requestList() {
        getAlbumList();
    }


}
