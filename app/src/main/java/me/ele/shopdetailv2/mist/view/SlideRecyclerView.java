/*
 * A RecyclerView whose only added behaviour is scrollToPositionCenter, which hands the list, a new
 * RecyclerView.State, the target position and the snap value to a CenterLayoutManager's
 * scrollToCenter.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带指定位置滑动功能的RecyclerView
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 滚动到期望位置
     *
     * @param position 目标位置
     * @param snap     原始位置
     */
    public void scrollToPositionCenter(int position, int snap) {
        // The call does nothing unless a CenterLayoutManager is set, so a missing layout manager
        // or any other kind does not throw and leaves the list where it is.
        if (getLayoutManager() != null && getLayoutManager() instanceof CenterLayoutManager) {
            ((CenterLayoutManager) getLayoutManager()).scrollToCenter(this, new RecyclerView.State(), position, snap);
        }
    }

}
