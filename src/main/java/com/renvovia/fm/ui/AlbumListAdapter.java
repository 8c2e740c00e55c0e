/*
 * Feeds a RecyclerView with album cells, plus an optional header view at position 0 that shifts
 * every album down one slot. Each album cell shows its title and large cover loaded through Glide,
 * and a playing icon when MusicManager is playing a song from that album. Clicks on the cover go
 * to the registered OnItemClickListener with the album's index in items. When attached to a
 * GridLayoutManager, the header spans the whole row while each album takes one span.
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

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Albums in display order: index i is shown at adapter position i, or at i + 1 when a header
     * is set.
     */
    List<AlbumData> items = new ArrayList<AlbumData>();

    //define interface
    interface OnItemClickListener {
        void onItemClick(int position,AlbumData album);
    }
    /**
     * Null until setOnItemClickListener is called; cover clicks do nothing while it is null.
     */
    private AlbumListAdapter.OnItemClickListener mListener;
    public void setOnItemClickListener(AlbumListAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }


    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    /**
     * Reports an insertion at position 0 because setting the header adds one to getItemCount.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * obj must be an ArrayList of AlbumData: the cast checks the ArrayList type at run time and
     * throws ClassCastException for any other list class.
     */
    public void addDatas(Object obj){
        items.addAll((ArrayList<AlbumData>)obj);
        notifyDataSetChanged();

    }
    public void clearData(){
        if (items != null){
            items.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Empties the list without notifying the RecyclerView, unlike clearData.
     */
    public void removeAll(){
        this.items.clear();
    }

    public void addData(Object obj){
        items.add((AlbumData) obj);
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header holder wraps the same mHeaderView instance.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new Holder(mHeaderView);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story_cate_column_double, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Header rows have nothing to bind.
        if (getItemViewType(i) == TYPE_HEADER) return;
        if (holder instanceof Holder) {
            // pos is the index into items, and it is also the position the click listener
            // receives.
            int pos = getRealPosition(i);
            final AlbumData album = items.get(pos);
            Holder itemHolder = (Holder) holder;
            itemHolder.mTextView.setText(album.getAlbum_title());
            GlideHelper.CreatedGlide().load(album.getCover_url_large()).into(itemHolder.mImageView);


            // The icon is hidden first because holders are reused, so a recycled cell does not
            // keep the icon from an earlier album.
            itemHolder.mImageViewPlaying.setVisibility(View.GONE);

            SongInfo nowPlayingSongInfo = MusicManager.getInstance()
                    .getNowPlayingSongInfo();

            // The playing song's album id is a String, so the album's int id is converted to text
            // before comparing; for example, album 123 matches a song whose album id is "123".
            if (nowPlayingSongInfo!=null && MusicManager.getInstance().isPlaying() && nowPlayingSongInfo.getAlbumId()
                    .equals(String.valueOf(album.getAlbumid()))){
                itemHolder.mImageViewPlaying.setVisibility(View.VISIBLE);
                GlideHelper.CreatedGlide().load(R.drawable.ic_playing).into(itemHolder.mImageViewPlaying);

            }

            itemHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        mListener.onItemClick(pos,album);
                    }
                }
            });
        }
    }
    /**
     * Takes the bound adapter position and subtracts one for the header. With no header, for example, position
     * 3 maps to item 3; with a header it maps to item 2.
     */
    public int getRealPosition(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // For example, 5 albums with a header give 6 positions, with the header first.
        int size = items != null ? items.size() : 0;
        return mHeaderView != null ? size + 1 : size;
    }
    class Holder extends RecyclerView.ViewHolder {
        RoundedImageView mImageView;
        TextView mTextView;
        ImageView mImageViewPlaying;
        ImageView mImageViewVip;

        public Holder(View itemView) {
            super(itemView);
            // The header holder skips the view lookups and leaves its fields null;
            // onBindViewHolder returns before touching them for the header.
            if (itemView == mHeaderView) return;
            mImageView = itemView.findViewById(R.id.item_grid_cate_img);
            mTextView = itemView.findViewById(R.id.item_grid_cate_name);
            mImageViewPlaying = itemView.findViewById(R.id.playing_state_iv);
            mImageViewVip = itemView.findViewById(R.id.qr_vip_code);
        }
    }
    /**
     * 让header独占一行
     * Recyclerview 根据其管理器的不同会把视图布局分为多种类型：
     * StaggeredGrid瀑布流模式；
     * Grid网格模式；
     * LinearLayout 线性布局；
     */
    public boolean isHeader(int position) {
        return position == 0 && mHeaderView != null;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers get no span lookup. With a span count of 2, for example, the
        // header fills both spans and albums sit two per row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //如果是头部，即 HeaderView，占满整行
                    return isHeader(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
