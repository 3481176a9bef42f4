/*
 * Binds a list of stickers to a RecyclerView, each row one image view whose picture is loaded from
 * the sticker's image URL through ImageSupport. Clicks on the image are reported through an
 * AdapterView.OnItemClickListener, and getItem lets the receiver map the reported position back to
 * the Paster.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * 贴纸的adapter
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    // The paster list
    private List<Paster> mStickers = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the given list by reference, replacing the empty default list.
     */
    public StickerAdapter(Context mContext, List<Paster> mStickers) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mStickers = mStickers;
    }

    /**
     * Leaves the default empty list in place, so the adapter reports no items.
     */
    public StickerAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.taopai_bottom_sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Each bind loads the image for the sticker now at this position, so a recycled holder is
        // given the new sticker's picture.
        Paster paster = mStickers.get(position);
        ImageSupport.setImageUrl(holder.mImageView, paster.getImgUrl());
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_imageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The parent argument is always null, and both the position and the id are
                        // the holder's adapter position at the time of the click.
                        mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Looks the sticker up in the bound list by the position a click reported; an index outside
     * the list throws, as List.get does.
     */
    public Paster getItem(int position) {
        return mStickers.get(position);
    }
}
