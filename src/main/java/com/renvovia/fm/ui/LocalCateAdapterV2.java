/*
 * RecyclerView adapter over an in-memory list of LocalAlbum rows. Each row shows a cover and a
 * name, plus a playing marker when the album id matches the song the shared MusicManager is
 * currently playing. Rows arrive through addDatas or addData, and each of these refreshes the
 * whole list. A tap on a cover goes to the listener set with setOnItemClickListener, along with
 * the row's position and album.
 */
package com.renvovia.fm.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jxlib.mediaplayer.manager.MusicManager;
import com.jxlib.mediaplayer.model.SongInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renvovia.fm.R;
import com.renvovia.fm.bean.LocalAlbum;
import com.renvovia.fm.utils.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Album grid of the favourite and recent tables, like CateAdapter without a header.
 */
public class LocalCateAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private list that holds rows in the order they were added; duplicates are kept.
     */
    List<LocalAlbum> items = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement or pass it.
     */
    interface OnItemClickListener {
        void onItemClick(int position, LocalAlbum item);
    }

    /**
     * The cast is unchecked, so datas must be an ArrayList of LocalAlbum. Any other list type
     * throws ClassCastException here, while wrong element types fail only later, in
     * onBindViewHolder.
     */
    public void addDatas(Object datas) {
        items.addAll((ArrayList<LocalAlbum>) datas);
        // Rebinds every row, which also recomputes the playing marker on each one.
        notifyDataSetChanged();
    }

    public void addData(Object obj) {
        items.add((LocalAlbum) obj);
        notifyDataSetChanged();
    }

    public void removeAll() {
        items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one row per holder; false leaves attaching the view to RecyclerView.
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story_cate_column_double, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        final LocalAlbum album = items.get(position);
        Holder holder = (Holder) baseHolder;
        holder.mTextView.setText(album.getAlbumName());
        GlideHelper.CreatedGlide().load(album.getAlbumIcon()).into(holder.mImageView);
        // Hidden first because holders are reused, so a row that last showed the playing album
        // would otherwise keep its marker.
        holder.mImageViewPlaying.setVisibility(View.GONE);
        SongInfo playing = MusicManager.getInstance().getNowPlayingSongInfo();
        // Shown only while the player is playing and its album id equals this row's id as text.
        // For example, album 42 with a playing song whose album id is "42" shows the marker, and a
        // paused song shows none.
        if (playing != null && MusicManager.getInstance().isPlaying()
                && String.valueOf(album.getAlbumId()).equals(playing.getAlbumId())) {
            holder.mImageViewPlaying.setVisibility(View.VISIBLE);
            GlideHelper.CreatedGlide().load(R.drawable.ic_playing).into(holder.mImageViewPlaying);
        }
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the position and album captured when this row was bound.
                    mListener.onItemClick(position, album);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner class that holds the three views of one row, found once per holder.
     */
    class Holder extends RecyclerView.ViewHolder {
        RoundedImageView mImageView;
        TextView mTextView;
        ImageView mImageViewPlaying;

        public Holder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_grid_cate_img);
            mTextView = itemView.findViewById(R.id.item_grid_cate_name);
            mImageViewPlaying = itemView.findViewById(R.id.playing_state_iv);
        }
    }
}
