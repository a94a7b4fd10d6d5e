/*
 * Lists songs grouped under initial-letter headers and implements the sticky-header listener
 * interface. Each position's Song decides its view type. Header types get their own holder showing
 * the song's initial. All other rows go through the shared ListAdapter to a SongItemView, which
 * carries the play and item-click listeners and is told which position is currently playing.
 */
package com.misaza.editvideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.base.adapter.ItemBinder;
import com.misaza.editvideo.base.adapter.ListAdapter;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.widget.SongItemView;
import com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener;

public class SongAdapter extends ListAdapter<Song, ItemBinder> implements KmStickyListener {

    private SongItemView.OnPlayAudioListener playListener;
    private SongItemView.OnItemClickListener itemClickListener;

    /**
     * Starts with no items. Both listeners are handed to every SongItemView this adapter creates.
     */
    public SongAdapter(Context context, SongItemView.OnPlayAudioListener playListener, SongItemView.OnItemClickListener itemClickListener) {
        super(context, null);
        this.playListener = playListener;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only stores the index. Rows show the change when they are next bound, so the caller has to
     * trigger a refresh.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * -1 means no song is playing.
     */
    private int playingPosition = -1;

    @Override
    protected ItemBinder createItemView(Context context) {
        return newSongItemView(context);
    }

    protected SongItemView newSongItemView(Context context) {
        SongItemView songItemView = new SongItemView(this.context);
        songItemView.setOnPlayAudioListener(playListener);
        songItemView.setOnItemClickListener(itemClickListener);
        return songItemView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header rows use the header layout, whose id does not depend on the position passed.
        if (viewType == Song.Header) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayout(0), parent, false);
            return new SongHeaderViewHolder(view);

        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Normal rows are bound by the superclass first, and then their play state is set from
        // playingPosition.
        if (getItemViewType(position) == Song.Header) {
            ((SongHeaderViewHolder) holder).bind(getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
            ((SongItemView)holder.itemView).updatePlayState(playingPosition);
        }
    }

    @Override
    public Integer getHeaderLayout(Integer pos) {
        return R.layout.item_song_header;
    }

    /**
     * A null song leaves the header text empty rather than failing.
     */
    @Override
    public void bindHeaderData(View headerView, Integer pos) {
        TextView tvInitial = (TextView) headerView.findViewById(R.id.tv_title);
        Song song = getItem(pos);
        tvInitial.setText(song != null ? song.getInitial() : "");
    }

    /**
     * No position is reported as a sticky header.
     */
    @Override
    public Boolean isHeader(Integer pos) {
        return false;
    }

    /**
     * Each item is reported as its own header position.
     */
    @Override
    public Integer getHeaderPositionForItem(Integer pos) {
        return pos;
    }

    class SongHeaderViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleView;

        SongHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
        void bind(Song song) {
            titleView.setText(song != null ? song.getInitial() : "");
        }
    }

    /**
     * Every position needs a non-null Song, since its item type is read directly. Song.Header
     * marks header rows.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }
}
