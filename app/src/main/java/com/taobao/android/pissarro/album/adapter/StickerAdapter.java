/*
 * Shows a list of Paster stickers as a grid or row of images, each loaded from the sticker's image
 * URL through the Pissarro image loader with one shared options object. Taps on an image are
 * passed to an AdapterView.OnItemClickListener with the holder's adapter position, which callers
 * can map back to a sticker with getItem.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.Paster;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Paster> mStickers = new ArrayList<Paster>();
    /**
     * Built once and reused for every bind: placeholder resource 0, marked as a network image.
     */
    private ImageOptions mOptions = new ImageOptions.Builder().placeholder(0).asNetworkImage().build();

    public StickerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public StickerAdapter(Context context, List<Paster> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so later changes to it show only after the caller
        // notifies the adapter; the other constructor starts with an empty list.
        mStickers = data;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.pissarro_bottom_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StickerAdapter.StickerViewHolder holder, int position) {
        final Paster sticker = mStickers.get(position);
        Pissarro.getImageLoader().display(sticker.getImgUrl(), mOptions, holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    public Paster getItem(int position) {
        return mStickers.get(position);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.sticker_imageView);
            // The listener field is read at click time, not when the holder is made, so a later
            // setOnItemClickListener also reaches existing holders, and a null listener makes taps
            // do nothing.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The parent argument is always null and the position is passed again as
                        // the id; getAdapterPosition is RecyclerView.NO_POSITION (-1) if the item
                        // was removed before the tap is handled.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }
    }
}
