/*
 * Shows one thumbnail cell of the timeline. onBind sets the cell's width, then requests a frame at
 * the given time and subscribes this holder as the result consumer. accept then puts the bitmap
 * into the ImageView. A rebind first disposes the pending request, so a late frame from an earlier
 * position cannot land in a recycled cell.
 */
package com.taobao.taopai.business.edit.effect;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import me.ele.R;

public class TimelineItemViewHolder extends RecyclerView.ViewHolder
        implements BiConsumer<Bitmap, Throwable> {
    private Disposable task;

    public TimelineItemViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(Thumbnailer thumbnailer, float timestamp, int width) {
        if (null != task) {
            task.dispose();
            task = null;
        }

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = width;
        itemView.setLayoutParams(layoutParams);

        ThumbnailRequest request = new ThumbnailRequest();
        // The timestamp is in seconds and the request takes microseconds, so 2.5 s becomes
        // 2,500,000.
        request.timestampUs = (long) (timestamp * 1000000);
        request.sizeLimit = 80;
        task = thumbnailer.requestThumbnail(request)
                .subscribe(this);

        // clear the previous thumbnail until the new one arrives.
        ((ImageView) (itemView)).setImageBitmap(null);
    }

    /**
     * If the request fails, bitmap is null, so the cell stays blank.
     */
    @Override
    public void accept(Bitmap bitmap, Throwable throwable) {
        ((ImageView) (itemView)).setImageBitmap(bitmap);
    }

    public static TimelineItemViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_item_timeline, parent, false);
        return new TimelineItemViewHolder(itemView);
    }
}
