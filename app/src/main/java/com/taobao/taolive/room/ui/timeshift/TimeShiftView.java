/*
 * Renders the time-shift items as a horizontal RecyclerView inflated from a ViewStub and
 * implements the view half of TimeShiftContract. Data comes in from the presenter through addData
 * and loadFinish, while RecyclerViewLoadDelegate calls onLoadMore, which asks the presenter for
 * the next page using the global video info. Seek, hit-test, data lookup and stage updates are
 * passed on to TimeShiftAdapter. A header title click goes to the header listener, and every
 * scroll state change posts a video-bar-seek event. setPresenter must be called before the list
 * can ask for more items.
 */
package com.taobao.taolive.room.ui.timeshift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardelix.adapter.uikit.recyclerview.OnLoadMore;
import com.gardelix.adapter.uikit.recyclerview.RecyclerViewLoadDelegate;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.aliliveframework.event.TBLiveEventCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.business.stagegroup.StageCDNData;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;

import java.util.List;

import me.ele.R;

public class TimeShiftView implements OnLoadMore, TimeShiftContract.View {
    private static transient IpChange $ipChange;
    private TimeShiftAdapter mAdapter;
    private Context mContext;
    private View mEmptyView;
    private RecyclerView mList;
    private RecyclerViewLoadDelegate mLoadDelegate;
    private TimeShiftContract.Presenter mPresenter;
    private ViewGroup mRoot;
    /**
     * Set when smoothMoveToPosition targets an item past the last visible one, and cleared once
     * scrolling comes to rest.
     */
    private boolean mShouldScroll;
    private TextView mTitleView;
    private int mToPosition;
    private TextView mNewTitleView;
    /**
     * Set from outside through setOnHeaderViewClickListener; while it is null, header clicks are
     * ignored.
     */
    private onHeaderViewClickListener monHeaderViewClickListener;

    static {
        ReportUtil.addClassCallTime(1476642373);
        ReportUtil.addClassCallTime(439308151);
        ReportUtil.addClassCallTime(123179813);
    }

    /**
     * Callback for taps on the list's header title.
     */
    public interface onHeaderViewClickListener {
        void onClick();
    }

    public TimeShiftView(Context context, ViewStub viewStub) {
        this.mContext = context;
        // The layout must be set before inflate, since a ViewStub inflates only once; mRoot is the
        // inflated layout that show and hide toggle.
        viewStub.setLayoutResource(R.layout.taolive_timeshift_babylist_layout);
        this.mRoot = (ViewGroup) viewStub.inflate();
        this.mList = (RecyclerView) this.mRoot.findViewById(R.id.rv_babylist);
        this.mAdapter = new TimeShiftAdapter(this.mContext);
        this.mList.setAdapter(this.mAdapter);
        // Orientation 0 is horizontal, and the list is not reversed.
        this.mList.setLayoutManager(new LinearLayoutManager(this.mContext, 0, false));
        this.mLoadDelegate = new RecyclerViewLoadDelegate(this.mList);
        // The delegate watches the list and calls onLoadMore on this view when more items are
        // wanted.
        this.mLoadDelegate.setOnLoadMore(this);
        this.mEmptyView = this.mRoot.findViewById(R.id.cv_empty);
        // The empty view starts gone (8); loadFinish reveals it if no items ever arrive.
        this.mEmptyView.setVisibility(8);
        this.mTitleView = (TextView) this.mRoot.findViewById(R.id.taolive_show_timeshift_list_for_replay);
        this.mNewTitleView = (TextView) this.mRoot.findViewById(R.id.taolive_show_timeshift_list_for_replay_new);
        // Only the new-style title is shown (0 is VISIBLE), and only it gets a click listener.
        this.mTitleView.setVisibility(8);
        this.mNewTitleView.setVisibility(0);
        this.mNewTitleView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1714113938);
                ReportUtil.addClassCallTime(-1201612728);
            }

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "91581")) {
                    if (TimeShiftView.this.monHeaderViewClickListener != null) {
                        TimeShiftView.this.monHeaderViewClickListener.onClick();
                    }
                } else {
                    ipChange.ipc$dispatch("91581", new Object[]{this, view});
                }
            }
        });
        this.mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1714113939);
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "91567")) {
                    ipChange.ipc$dispatch("91567", new Object[]{this, recyclerView, Integer.valueOf(i)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, i);
                // Posted on every state change, not only when a scroll ends; the frame answers by
                // calling show.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.video_bar_seek");
                // State 0 is idle, so the flag set by smoothMoveToPosition lasts until the scroll
                // stops.
                if (TimeShiftView.this.mShouldScroll && i == 0) {
                    TimeShiftView.this.mShouldScroll = false;
                }
            }
        });
    }

    public void setOnHeaderViewClickListener(onHeaderViewClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91492")) {
            ipChange.ipc$dispatch("91492", new Object[]{this, listener});
            return;
        }
        this.monHeaderViewClickListener = listener;
    }

    @Override
    public void setPresenter(TimeShiftContract.Presenter presenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91504")) {
            ipChange.ipc$dispatch("91504", new Object[]{this, presenter});
            return;
        }
        this.mPresenter = presenter;
    }

    @Override
    public void addData(List<LiveTimemovingModel> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91426")) {
            ipChange.ipc$dispatch("91426", new Object[]{this, list});
            return;
        }
        // The delegate is told the load is over after the items are added, here on success and in
        // loadFinish on the other outcomes.
        this.mAdapter.addData(list);
        this.mLoadDelegate.loadEnd();
    }

    @Override
    public void loadFinish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91472")) {
            ipChange.ipc$dispatch("91472", new Object[]{this});
            return;
        }
        // The list is swapped for the empty view only when the adapter has no items at all; if
        // earlier pages loaded, the list stays and only the load ends.
        if (this.mAdapter.getItemCount() <= 0) {
            this.mEmptyView.setVisibility(0);
            this.mList.setVisibility(8);
        }
        this.mLoadDelegate.loadEnd();
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91512")) {
            ipChange.ipc$dispatch("91512", new Object[]{this});
            return;
        }
        // Both show and hide change only the root's visibility; the adapter keeps its items.
        this.mRoot.setVisibility(0);
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91453")) {
            ipChange.ipc$dispatch("91453", new Object[]{this});
            return;
        }
        this.mRoot.setVisibility(8);
    }

    @Override
    public void seekTo(int position, boolean byUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91484")) {
            ipChange.ipc$dispatch("91484", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(byUser)});
            return;
        }
        if (this.mAdapter != null) {
            // The adapter handles the seek; byUser is true for replay seeks and false for the
            // frame's hit-tested seeks.
            this.mAdapter.seekTo(position, byUser);
        }
    }

    public void smoothMoveToPosition(int n) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91519")) {
            ipChange.ipc$dispatch("91519", new Object[]{this, Integer.valueOf(n)});
            return;
        }
        // Works on attached children only: firstItem and lastItem are the adapter positions of the
        // first and last child currently laid out.
        int firstItem = this.mList.getChildLayoutPosition(this.mList.getChildAt(0));
        int lastItem = this.mList.getChildLayoutPosition(this.mList.getChildAt(this.mList.getChildCount() - 1));
        // Before the visible range: smoothScrollToPosition alone brings the item in.
        if (n < firstItem) {
            this.mList.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // Target is visible: scroll it to the left edge
            int movePosition = n - firstItem;
            // Example: with firstItem 3, lastItem 7 and n 5, movePosition is 2, and the list
            // scrolls by that child's left offset so item 5 lands at the start.
            if (movePosition >= 0 && movePosition < this.mList.getChildCount()) {
                this.mList.smoothScrollBy(this.mList.getChildAt(movePosition).getLeft(), 0);
            }
        } else {
            // After the visible range: the smooth scroll brings the item in, and mShouldScroll
            // marks the move as pending.
            this.mList.smoothScrollToPosition(n);
            this.mToPosition = n;
            this.mShouldScroll = true;
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91449")) {
            return ((Integer) ipChange.ipc$dispatch("91449", new Object[]{this})).intValue();
        }
        // Zero when there is no adapter, which makes the frame treat the list as empty.
        if (this.mAdapter != null) {
            return this.mAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public int hitTesting(int timeStamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91458")) {
            return ((Integer) ipChange.ipc$dispatch("91458", new Object[]{this, Integer.valueOf(timeStamp)})).intValue();
        }
        if (this.mAdapter != null) {
            // Returns -1 when there is no adapter; the frame seeks only on a result of 0 or more.
            return this.mAdapter.hitTesting(timeStamp, false);
        }
        return -1;
    }

    @Override
    public LiveTimemovingModel getData(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91435")) {
            return (LiveTimemovingModel) ipChange.ipc$dispatch("91435", new Object[]{this, Integer.valueOf(position)});
        }
        if (this.mAdapter != null) {
            return this.mAdapter.getData(position);
        }
        return null;
    }

    @Override
    public void updateStageInfo(StageCDNData stageInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91529")) {
            ipChange.ipc$dispatch("91529", new Object[]{this, stageInfo});
        } else if (this.mAdapter != null) {
            // Does nothing before the adapter exists.
            this.mAdapter.updateStageInfo(stageInfo);
        }
    }

    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91477")) {
            ipChange.ipc$dispatch("91477", new Object[]{this, recyclerView});
            return;
        }
        // Uses the global video info rather than the frame's data model; with no video info, no
        // page is requested.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null) {
            this.mPresenter.loadData(videoInfo.liveId);
        }
    }
}
