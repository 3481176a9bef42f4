/*
 * Drives paged loading for the activity's list as it scrolls. On each scroll that is not upward,
 * it reads the last visible position and may ask the activity's presenter for the next page,
 * passing the activity's mHavanaId and mType. It reads all of its state from the activity it was
 * built with: mRecyclerView, mAdapter, mPresenter and LOG_TAG. Both callbacks hand off to
 * $ipChange when a patch is installed.
 */
package me.ele.warlock.o2olifecircle.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.utils.RecyclerViewPositionUtil;

public class PersonZoneActivityScrollListener extends RecyclerView.OnScrollListener {
    public static transient volatile IpChange $ipChange;
    public final PersonZoneActivity activity;
    public PersonZoneActivityScrollListener(PersonZoneActivity activity2) {
        this.activity = activity2;
    }
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange ipChange = $ipChange;
        // A patch fully replaces the superclass call; the two paths are never both taken.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScrollStateChanged.(Landroid/support/v7/widget/RecyclerView;I)V", new Object[]{this, recyclerView, Integer.valueOf(newState)});
        } else {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // dy of 0 also counts. RecyclerView reports 0,0 after a layout pass, so a short first page
        // can still start loading without a real scroll.
        if (dy >= 0) {
            int lastVisibleItemPosition = RecyclerViewPositionUtil.findLastVisibleItemPosition(this.activity.mRecyclerView);
            // Example with 20 items: the threshold is 15, so loading starts once position 15 or
            // later is visible. The in-work check keeps a second request from starting while one
            // is still running. The minimum of 6 items matters because with 5 or fewer, count - 5
            // is 0 or less and any visible position would meet it.
            if (lastVisibleItemPosition >= this.activity.mAdapter.getItemCount() - 5 && this.activity.mPresenter.hasMoreData() && !this.activity.mPresenter.isMtopInWork() && this.activity.mAdapter.getItemCount() >= 6) {
                this.activity.mPresenter.loadMoreData(this.activity.mHavanaId, this.activity.mType);
                LifeTrackerUtils.trackLog(this.activity.LOG_TAG, 3, "列表滑动后触发加载更多逻辑");
            }
            // Logged on every non-upward scroll event, whether or not loading was started.
            LifeTrackerUtils.trackLog(this.activity.LOG_TAG, 3, "列表滑动到最后位置：" + lastVisibleItemPosition + ",总数：" + this.activity.mAdapter.getItemCount());
        }
    }

    // Lets a hot patch reach the superclass implementations, selected by the method's hash code.
    public static Object ipc$super(PersonZoneActivityScrollListener target, String method, Object... args) throws InstantReloadException {
        // Two hashes are handled; after either bridge runs, the method returns null, and unknown
        // names throw.
        switch (method.hashCode()) {
            case 806944192:
                target.super$onScrolled((RecyclerView) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
                break;
            case 2142696127:
                target.super$onScrollStateChanged((RecyclerView) args[0], ((Number) args[1]).intValue());
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "me/ele/warlock/o2olifecircle/activity/PersonZoneActivity$3"));
        }
        return null;
    }

    /**
     * Bridges give the static ipc$super access to the superclass callbacks on the given instance.
     */
    private void super$onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    private void super$onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
