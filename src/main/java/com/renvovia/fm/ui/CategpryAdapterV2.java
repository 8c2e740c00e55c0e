/*
 * Feeds a RecyclerView grid of categories, each cell showing a name and a cover loaded through
 * GlideHelper, with an optional header view at adapter position 0. The header shifts every data
 * index by one: getItemCount adds a row for it, getItemViewType and isHeader report it at 0, and
 * getRealPosition subtracts it before items is read. When the adapter is attached to a
 * GridLayoutManager, a span lookup stretches the header across the full row. Clicks on a cover go
 * to the listener with the data index and its item.
 */
package com.renvovia.fm.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.fm.R;
import com.renvovia.fm.opensdk.entity.CustomCategoryData;
import com.renvovia.fm.utils.GlideHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CategpryAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_NORMAL = 1;
    List<CustomCategoryData> items = new ArrayList<>();
    private OnItemClickListener mListener;
    private View mHeaderView = null;//头部View
    private View mFooterView = null;//底部View

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Reports a single insert at position 0, matching the extra row getItemCount adds once
     * mHeaderView is non-null.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer takes no row, so no row is inserted.
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Appends every element of the argument. The argument must be an ArrayList or the cast throws
     * ClassCastException, and a null argument makes addAll throw NullPointerException.
     */
    public void addDatas(Object object) {
        items.addAll((ArrayList<CustomCategoryData>) object);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying the RecyclerView, so a caller that refills it relies on a
     * later notifyDataSetChanged, such as the one in addDatas.
     */
    public void removeAll() {
        items.clear();
    }

    public void addData(Object object) {
        items.add((CustomCategoryData) object);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }

    }

    //设置类型（无头部view，头部view）
    @Override
    public int getItemViewType(int position) {
        // Without a header, every position, including 0, is a data cell.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_cate_column_double, parent, false);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER)
            return;

        if (holder instanceof Holder) {
            // This is the data index, not the adapter position, captured for the click. With a
            // header, position 3 maps to items index 2.
            final int pos = getRealPosition(position);
            final CustomCategoryData category = items.get(pos);
            Holder itemHolder = (Holder) holder;
            itemHolder.mTextView.setText(category.getName());
            GlideHelper.CreatedGlide().load(category.getCover_url()).into(itemHolder.mImageView);
            itemHolder.mImageViewPlaying.setVisibility(View.GONE);
            // The listener is set again on every bind, so a recycled holder reports its latest
            // index. mListener is read at click time, so a listener set after binding still gets
            // clicks.
            itemHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(pos, category);
                    }
                }
            });
        }
    }


    /**
     * With a header, adapter position 1 maps to index 0; without one, they match. Position 0 with
     * a header gives -1, which onBindViewHolder avoids by returning on the header first.
     */
    public int getRealPosition(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        int dataCount = items != null ? items.size() : 0;
        // For example, three items and a header give 4 rows.
        return mHeaderView != null ? dataCount + 1 : dataCount;
    }

    //判断是否是头部
    public boolean isHeader(int position) {
        return position == 0 && mHeaderView != null;
    }

    //网格布局下头部占满一整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header at position 0 spans 2 and every data cell
                    // spans 1.
                    return isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundedImageView mImageView;//音频图片
        TextView mTextView;//音频名称
        ImageView mImageViewPlaying;//播放状态
        ImageView mImageViewVip;

        public Holder(View view) {
            super(view);
            // The header view has none of the cell ids, so its lookups are skipped and the four
            // view fields stay null; onBindViewHolder returns before using them.
            if (view == mHeaderView) {
                return;
            }
            mImageView = view.findViewById(R.id.item_grid_cate_img);
            mTextView = view.findViewById(R.id.item_grid_cate_name);
            mImageViewPlaying = view.findViewById(R.id.playing_state_iv);
            mImageViewVip = view.findViewById(R.id.qr_vip_code);
        }
    }


    /**
     * The position passed is the index into items, not the adapter position.
     */
    interface OnItemClickListener {
        void onItemClick(int position, CustomCategoryData data);
    }
}
