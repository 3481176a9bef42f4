/*
 * Supplies frame thumbnails to a RecyclerView, one view per FrameInfo in the list passed in. Each
 * holder starts at width itemW. Binding then resizes it by the frame's scale, gives nonzero corner
 * radii only to the two end items, and shows either the frame's bitmap (video type) or one shared
 * drawable resource (any other type). The list is read on every bind and count, so changes to it
 * must be followed by a notify call on the adapter.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.base.log.AppLogger;

/**
 * 剪辑视频帧
 */
public class ClipVideoFrameAdapter extends RecyclerView.Adapter {
    private List<FrameInfo> mBitmapList;
    private float itemW;
    private Context context;
    private Type mType = Type.TYPE_VIDEO;
    /**
     * Drawable shown in place of frame bitmaps for non-video types; the four-argument constructor
     * leaves this default, and the five-argument one replaces it with res.
     */
    private int bitmap = R.drawable.taopai_music_wave_frame;

    public ClipVideoFrameAdapter(List<FrameInfo> bitmapList, float itemW, Context context, Type type, int res) {
        this.mBitmapList = bitmapList;
        this.itemW = itemW;
        this.context = context;
        this.mType = type;
        this.bitmap = res;
    }


    /**
     * Same as the other constructor, except that the width comes in as an int and the fallback
     * drawable keeps its default.
     */
    public ClipVideoFrameAdapter(List<FrameInfo> bitmapList, int minWidth, Context context, Type type) {
        this.mBitmapList = bitmapList;
        this.itemW = minWidth;
        this.context = context;
        this.mType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_clip_frame, parent, false);
        EditViewHolder holder = new EditViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        EditViewHolder editViewHolder = (EditViewHolder) holder;
        // Frames with scale 1 keep the width set in the holder; otherwise the width is itemW times
        // scale, truncated, e.g. itemW 60 and scale 0.5 give 30 px.
        if (mBitmapList.get(position).scale != 1) {
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) editViewHolder.img.getLayoutParams();
            lp3.width = (int) (itemW * mBitmapList.get(position).scale);
            AppLogger.e("devtag", "----->" + lp3.width + "--->" + itemW);
            editViewHolder.img.setLayoutParams(lp3);
        }
        CustomRoundRectFeature roundRect = new CustomRoundRectFeature();
        // With a single item, position 0 is also the last position, and this first branch wins.
        if (position == 0) {
            roundRect.setRadii(new float[]{15, 15, 0, 0, 0, 0, 15, 15});
            editViewHolder.img.addRoundRectFeature(roundRect);
        } else if (position == getItemCount() - 1) {
            roundRect.setRadii(new float[]{0, 0, 15, 15, 15, 15, 0, 0});
            editViewHolder.img.addRoundRectFeature(roundRect);
        } else {
            roundRect.setRadiusX(0);
            roundRect.setRadiusY(0);
            editViewHolder.img.addRoundRectFeature(roundRect);
        }
        if (mType == Type.TYPE_VIDEO) {
            editViewHolder.img.setImageBitmap(mBitmapList.get(position).bitmap);
        } else {
            editViewHolder.img.setImageDrawable(ContextCompat.getDrawable(context, bitmap));
        }

    }

    public enum Type {

        TYPE_MUSIC,

        TYPE_VIDEO

    }



    @Override
    public int getItemCount() {
        return mBitmapList.size();
    }

    public static class FrameInfo {
        public Bitmap bitmap;
        public float scale = 1;
    }

    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundUrlImageView img;

        EditViewHolder(View view) {
            super(view);
            img = (CustomRoundUrlImageView) view.findViewById(R.id.id_image);
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) img.getLayoutParams();
            lp3.width = (int) itemW;
            img.setLayoutParams(lp3);
        }
    }
}
