/*
 * Grid adapter for album cards, with an optional full-width header at adapter position 0. When a
 * header is set, counts and indexes shift by one: getItemCount adds it, getItemViewType reports it
 * at 0, and getRealPosition maps adapter positions back to items. Each card binds the title and
 * large cover. It shows a playing icon when MusicManager is playing a song from that album, and it
 * reports image taps to the registered listener with the item index.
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
import com.renvovia.fm.opensdk.entity.AlbumData;
import com.renvovia.fm.utils.GlideHelper;
import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<AlbumData> items = new ArrayList<>();

    private View mHeaderView;

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    private OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the index into items, not the adapter position.
     */
    interface OnItemClickListener {
        void onItemClick(int position, AlbumData item);
    }

    /**
     * Announces an insertion at position 0, matching the extra position getItemCount now reports.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The argument must be an ArrayList of AlbumData; the cast fails for any other type.
     */
    public void addDatas(Object datas) {
        items.addAll((ArrayList<AlbumData>) datas);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Clears items without notifying the view, unlike clearData, so the caller must trigger the
     * redraw.
     */
    public void removeAll() {
        items.clear();
    }

    public void addData(Object obj){
        items.add((AlbumData) obj);
        notifyDataSetChanged();
    }
    public void clearData(){
        if(items != null){
            items.clear();
            notifyDataSetChanged();
        }
    }
    public List<AlbumData> getDataList(){return items;}
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For the header type the stored header view is handed back as is; every other type
        // inflates a new card.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View layout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_story_cate_column_double, parent,
                        false);
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {

        if(getItemViewType(position) == TYPE_HEADER) return;
        if (baseHolder instanceof Holder) {
            // The index is read at bind time and captured for the click. With a header, position
            // 3 maps to items index 2.
            final int pos = getRealPosition(position);
            final AlbumData album = items.get(pos);
            Holder holder = (Holder) baseHolder;
            holder.mTextView.setText(album.getAlbum_title());
            GlideHelper.CreatedGlide().load(album.getCover_url_large()).into(holder.mImageView);
            // Hidden first because holders are recycled; otherwise a card reused from another
            // album could keep that album's playing icon.
            holder.mImageViewPlaying.setVisibility(View.GONE);

            // The album id is compared as a string, so albumid 42 matches a song album id of "42".
            SongInfo playingSongInfo = MusicManager.getInstance().getNowPlayingSongInfo();
            if(null != playingSongInfo && MusicManager.getInstance().isPlaying()
                    && String.valueOf(album.getAlbumid()).equals(playingSongInfo.getAlbumId()))
            {
                holder.mImageViewPlaying.setVisibility(View.VISIBLE);
                GlideHelper.CreatedGlide().load(R.drawable.ic_playing).into(holder.mImageViewPlaying);
            }

            // Only the cover image takes the click, not the whole card.
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(pos, album);
                    }
                }
            });
        }
    }

    public int getRealPosition(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundedImageView mImageView;
        TextView mTextView;
        ImageView mImageViewPlaying, mImageViewVip;
        public Holder(View itemView) {
            super(itemView);
            // The header has none of the card views, so the lookups are skipped and its fields
            // stay null.
            if (itemView == mHeaderView) return;
            mImageView = itemView.findViewById(R.id.item_grid_cate_img);
            mTextView = itemView.findViewById(R.id.item_grid_cate_name);
            mImageViewPlaying = itemView.findViewById(R.id.playing_state_iv);
            mImageViewVip = itemView.findViewById(R.id.qr_vip_code);
        }
    }

    /**
     * Item count plus one when a header exists, e.g. 6 albums with a header give 7 positions.
     */
    @Override
    public int getItemCount() {
        int count= items != null ? items.size() : 0;
        if (mHeaderView != null) {
            count++;
        }

        return count;
    }

    public boolean isHeader(int position) {
        return position == 0 && mHeaderView != null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid the header spans every column while each card takes one, so in a 2-column grid
        // the header sits on its own row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
