/*
 * Supplies frame thumbnails to a RecyclerView in the same way as the general clip frame adapter,
 * but the last item also carries a right margin of half the screen width, leaving empty space
 * after the final frame. Binding sets, in order, the width from itemW and the frame's scale, the
 * trailing margin, the corner radii of the end items, and the image. The context used for screen
 * width and drawables is replaced by the parent's context each time a holder is created.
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

import com.taobao.taopai.business.util.ScreenUtils;

import java.util.List;

import me.ele.R;
import me.ele.base.log.AppLogger;

public class ClipVideoFrameAdapterForMusic extends RecyclerView.Adapter {
    private List<FrameInfo> mBitmapList;
    private float itemW;
    private Context context;
    private Type mType = Type.TYPE_VIDEO;
    /**
     * Fallback drawable for non-video types; only the five-argument constructor replaces this
     * default with res.
     */
    private int bitmap = R.drawable.taopai_music_wave_frame;

    public ClipVideoFrameAdapterForMusic(List<FrameInfo> bitmapList, float itemW, Context context, Type type, int res) {
        this.mBitmapList = bitmapList;
        this.itemW = itemW;
        this.context = context;
        this.mType = type;
        this.bitmap = res;
    }


    public ClipVideoFrameAdapterForMusic(List<FrameInfo> bitmapList, int minWidth, Context context, Type type) {
        this.mBitmapList = bitmapList;
        this.itemW = minWidth;
        this.context = context;
        this.mType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwrites the constructor's context with the parent's, so screen width and drawable
        // lookups at bind time use the context the list is inflated in.
        this.context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_clip_frame, parent, false);
        EditViewHolder holder = new EditViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        EditViewHolder editViewHolder = (EditViewHolder) holder;
        // The width becomes itemW times scale, cut to an int: itemW 48 and scale 1.5 give 72 px,
        // while scale 1 keeps the holder's initial width.
        if(mBitmapList.get(position).scale != 1) {
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) editViewHolder.img.getLayoutParams();
            lp3.width = (int) (itemW * mBitmapList.get(position).scale);
            editViewHolder.img.setLayoutParams(lp3);
            AppLogger.e("devtag","----->"+lp3.width+"--->"+itemW);
        }
        // the last frame gets half a screen of trailing space
        if(position == getItemCount() - 1){
            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) editViewHolder.img.getLayoutParams();
            // On a 1080 px wide screen this adds 540 px after the final frame; in a one-item list
            // that item gets the margin too.
            lp4.rightMargin = ScreenUtils.getScreenWidth(context) / 2;
            editViewHolder.img.setLayoutParams(lp4);
        }else{
            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) editViewHolder.img.getLayoutParams();
            lp4.rightMargin = 0;
            editViewHolder.img.setLayoutParams(lp4);
        }
        CustomRoundRectFeature roundRect = new CustomRoundRectFeature();
        // Only the first and last items get nonzero radii, mirrored between them; a one-item list
        // takes the first item's radii.
        if (position == 0) {
            roundRect.setRadii(new float[]{15,15,0,0,0,0,15,15});
            editViewHolder.img.addRoundRectFeature(roundRect);
        } else if(position == getItemCount() -1){
            roundRect.setRadii(new float[]{0,0,15, 15,15, 15,0,0});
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
