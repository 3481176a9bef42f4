package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.ut.SystemModuleTracker;
import com.taobao.tixel.api.android.Thumbnailer;

import me.ele.R;

/**
 * Lays a time range out as a horizontal strip of fixed-width thumbnail items, each covering
 * maxItemProgress of time; the last item is shortened to the remaining time.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineItemViewHolder> {
    private Thumbnailer thumbnailer;

    private RecyclerView target;

    private float maxProgress;

    /**
     * 单个元素的进度，时间
     */
    private float maxItemProgress = 1;

    private final float itemWidth;

    public TimelineAdapter(Context context, Thumbnailer thumbnailer) {
        // getItemId returns the position, so an item's ID follows its time slot rather than its
        // content.
        setHasStableIds(true);
        this.thumbnailer = thumbnailer;
        this.itemWidth = context.getResources().getDimension(R.dimen.taopai_editor_effect_preview_image_width);
    }

    public void setMax(float progress) {
        this.maxProgress = progress;
        notifyDataSetChanged();
    }

    @Override
    public TimelineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TimelineItemViewHolder.newInstance(parent);
    }

    /**
     * Example with maxProgress 3.5 and maxItemProgress 1: item 3 starts at 3, lasts 0.5 and is
     * bound with half of itemWidth.
     */
    @Override
    public void onBindViewHolder(TimelineItemViewHolder holder, int position) {

        /**
         * 帧起始位置相对总时长的position
         */
        float start = position * maxItemProgress;
        /**
         * 预览图显示时长的位置，分为起始和最后几帧
         *
         * 中间元素position*maxItemProgress
         * 最终元素maxProgress-position*maxItemProgress
         */
        float duration = Math.min(maxItemProgress, maxProgress - start);
        /**
         * 整体宽度等于maxProgress，起始点放置在start->maxProgress中间，返回的是大小
         */
        int len = Math.round(itemWidth * (duration));
        holder.onBind(thumbnailer, start, len);
    }

    @Override
    public int getItemCount() {
        // ceil counts a partial last item, so 3.5 gives 4 items; a maxProgress of 0 gives none.
        return (int) Math.ceil(maxProgress / maxItemProgress);
    }

    public RecyclerView getTarget() {
        return target;
    }

    /**
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.target = recyclerView;
    }

    /**
     * @param recyclerView The RecyclerView instance which stopped observing this adapter.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.target = null;
    }

    public int getWidth() {
        return (int) (itemWidth * maxProgress / maxItemProgress);
    }

    /**
     * Specifies the left edge of this view's children. Relative to the left
     * edge of the RecyclerView. The value can be negative.
     */
    public int getLeft() {
        if (null == target) {
            return 0;
        }
        // Assumes the attached RecyclerView uses a LinearLayoutManager; any other manager fails
        // this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) target.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        // With no item laid out, the strip is reported as starting at the horizontal centre.
        if (-1 == position) {
            return target.getWidth() / 2;
        }

        RecyclerView.ViewHolder viewHolder = target.findViewHolderForAdapterPosition(position);
        if (null == viewHolder) {
            SystemModuleTracker.TRACKER.onRecyclerViewFindViewHolderForAdapterPositionNull(position);
            return 0;
        }
        int percentage = viewHolder.itemView != null ? viewHolder.itemView.getLeft() : 0;
        // Left of the whole strip is the first visible item's left minus the width of the items
        // before it: position 2, itemWidth 100, left -30 gives -230.
        return -Math.round(position * (itemWidth)) + percentage;
    }

    /**
     * 获取到滑动过程中的当前的时间
     */
    public float getProgress() {
        if (null == target) {
            return 0;
        }

        // Time is read at the horizontal centre of the list; if no child is under that point, 0 is
        // returned.
        int x = target.getWidth() / 2;
        int y = target.getHeight() / 2;
        View view = target.findChildViewUnder(x, y);
        if (null == view) {
            return 0;
        }
        RecyclerView.ViewHolder viewHolder = target.getChildViewHolder(view);
        int position = viewHolder.getAdapterPosition();
        float percentage = x - view.getLeft();

        // Example: position 2, 50 px into an item 100 px wide, gives 2.5 times maxItemProgress.
        return (float) (position + percentage / itemWidth) * maxItemProgress;
    }

    /**
     * Return the stable ID for the item at <code>position</code>. If {@link #hasStableIds()}
     * would return false this method should return {@link #NO_ID}. The default implementation
     * of this method returns {@link #NO_ID}.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override

    public long getItemId(int position) {
        return position;
    }

    public void onTimeChanged(float timestamp) {
        if (target == null) return;
        // 滚动过程中，不接受 seek 信号
        if (target.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) target.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        // Nothing is laid out yet, so there is no position to scroll from.
        if (-1 == position) {
            return;
        }
        // Example: timestamp 2.3 with maxItemProgress 1 scrolls to item 2 and shifts it left by
        // round(0.3 * itemWidth) px.
        int offset = (int) Math.floor(timestamp / maxItemProgress);
        layoutManager.scrollToPositionWithOffset(offset, -Math.round((timestamp - offset * maxItemProgress) * itemWidth));
    }
}
