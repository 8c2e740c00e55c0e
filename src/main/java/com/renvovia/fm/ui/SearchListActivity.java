/*
 * Searches albums by keyword as the user types and lists the results; tapping one opens the player
 * for that album. onCreate wires the RecyclerView to CateAdapter with an inflated header, and a
 * TextWatcher calls requestList on every non-empty change of the search box. requestList sends the
 * keyword to CommonRequest.getSearchAlbumList. When the reply still matches the box, it replaces
 * the adapter's items or shows the empty layout. Errors are logged and shown as a toast with the
 * message and code.
 */
package com.renvovia.fm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renvovia.fm.BaseApplication;
import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.datatrasfer.CommonRequest;
import com.renvovia.fm.opensdk.datatrasfer.IDataCallBack;
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.opensdk.entity.AlbumWrapper;
import com.renvovia.fm.opensdk.entity.CategoryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListActivity extends BaseActivity {

    Context mContext;
    EditText mSearchView;
    RecyclerView mRecyclerView;
    CateAdapter listAdapter;
    View mEmptyView;
    int type = 0;

    List<CategoryData> mDataList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        type = getIntent().getIntExtra("type", 0);
        mSearchView = findViewById(R.id.et_search);
        mRecyclerView = findViewById(R.id.recycler_view);
        mEmptyView =findViewById(R.id.empty_layout);

        listAdapter = new CateAdapter();
        mRecyclerView.setAdapter(listAdapter);
        setHeader(mRecyclerView);

        // Only the album id is passed on to the player screen; a null record is ignored.
        listAdapter.setOnItemClickListener(new CateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumData record) {
                if (record != null ) {
                    user= BaseApplication.getApplication().getUser_2();
                    Intent intent = new Intent(SearchListActivity.this,
                            PlayerLayoutActivityV2.class);
                    intent.putExtra("album_id", record.getAlbumid());
                    startActivity(intent);
                }
            }
        });
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box sends no request, so the last results stay listed; each other
                // keystroke sends its own request.
                if(!TextUtils.isEmpty(s.toString()))
                    requestList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Registers the list as the scroll target of the inherited knobEventEncoder.
        knobEventEncoder.setScrollView(mRecyclerView);
    }

    /**
     * 请求焦点并弹出软键盘
     * @param act
     * @param editText
     */
    public static void showSoftInputFromWindow(Activity act, EditText editText) {
        // Focusable in touch mode lets requestFocus take effect on a touch screen; the
        // ALWAYS_VISIBLE soft input state then asks the window to show the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        act.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setHeader(RecyclerView recyclerView) {
        // Inflating with the RecyclerView as parent but without attaching gives the header the
        // RecyclerView's layout params, and the adapter then places it as its header.
        View header = LayoutInflater.from(this).inflate(R.layout.search_head, recyclerView, false);
        listAdapter.setHeaderView(header);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void requestList(final String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        // The type sent is the fixed string album_media.
        map.put("type", "album_media");
        CommonRequest.getSearchAlbumList(map, new IDataCallBack<AlbumWrapper>() {
            @Override
            public void onSuccess(AlbumWrapper result) {
                // A reply for a keyword that is no longer in the box comes too late and is dropped.
                if (!keyword.equals(mSearchView.getText().toString())) {
                    return;
                }
                List<AlbumData> datalist = result.getDataList();
                // Old results are dropped before the new ones are added, so the list shows only
                // hits for the current keyword.
                listAdapter.removeAll();
                if (datalist == null || datalist.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    listAdapter.addDatas(datalist);
                    listAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.e("jx", "getSearchAlbumList error:" + message);
                // Errors are not filtered by keyword, so a failed reply for an older keyword still
                // shows its toast.
                Toast.makeText(mContext, message + "_" + code, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
