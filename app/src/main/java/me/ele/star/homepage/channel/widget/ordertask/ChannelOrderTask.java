/*
 * Renders a home-channel order-task card and shows it only when the task data is flagged for
 * display. setData fills the header: the name, the headline, the deadline or countdown, and the
 * rule link. It then hands the reward list to setItemStatus, which picks one of three progress
 * layouts. For long lists, setItemStatus fills a horizontal RecyclerView and, half a second later,
 * scrollMiddle scrolls it toward the last finished reward. All view references are looked up once
 * in init, and every later call reuses them.
 */
package me.ele.star.homepage.channel.widget.ordertask;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.SpmTracker;
import me.ele.router.UrlRouter;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;
import me.ele.base.utils.TrackUtils;

/**
 * Compound view inflated from one layout resource. Each public field is a child view or a
 * measurement captured in init, and setData and setItemStatus read or overwrite them on each call.
 */
public class ChannelOrderTask extends RelativeLayout {
    public TextView mName, mOnlyGiftNumber, m2To5Process;
    public TextView mOnlyGiftCurrentNumber, mOnlyGiftTotalNumber;
    public TextView mOnlyGiftProcess, mOnlyGiftProcessRemain;
    public RecyclerView mRecyclerView;
    public ChannelOrderTaskAdapter mChannelOrderTaskAdapter;
    public RelativeLayout mOnlyOneAwardTitle, mOnlyOneAwardIcon, m2To5Layout, mMore5Layout;
    public TextView mTitle;
    public RelativeLayout mLayout;
    public EleImageView mEleImageView;
    public EleImageView mRule;
    public TextView mTime;
    public TextView mCountDownTime;
    /**
     * Bound to the main looper so the delayed scroll posted from setItemStatus runs on the UI
     * thread.
     */
    public Handler mHandler;
    /**
     * Top margin, 47dp in pixels, applied to every divider so dividers sit below the top of the
     * reward items.
     */
    public int mMarginTop = 0;
    /**
     * Twice a 3dp padding. It is subtracted from the main layout height when sizing the background
     * image.
     */
    public int mLayoutTopAndBottomPadding;
    public Context mContext;
    /**
     * Screen width in pixels. scrollMiddle uses it as the viewport width for centering and as the
     * step for scrolling back.
     */
    public int mScreenWidth = 0;
    public LinearLayout mItemMainLayout;

    /**
     * Scroll animation duration in milliseconds, passed to the flinger by the reflective
     * smoothScrollBy.
     */
    public static final int ORDER_ANIMATION_TIME = 3000;

    /**
     * All three constructors delegate to init, so the view is fully wired however it is created,
     * from code or from XML.
     */
    public ChannelOrderTask(Context context) {
        super(context);
        init(context);
    }

    public ChannelOrderTask(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChannelOrderTask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Measures the screen and the dp values first, then inflates and looks up children. The
     * adapter is created here once, so later data only swaps its list.
     */
    private void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mScreenWidth = Utils.getScreenWidth(mContext);
        mMarginTop = Utils.dip2px(mContext, 47);
        // Example: at a density of 3, dip2px gives 9 per 3dp, so the padding is 18px.
        mLayoutTopAndBottomPadding = (int) (Utils.dip2px(mContext, 3) * 2);

        View view = inflate(mContext, R.layout.starhomepage_home_channel_order_task_layout, this);

        mOnlyOneAwardTitle = (RelativeLayout) view.findViewById(R.id.starhomepage_order_task_only_gift_process_layout);
        mOnlyOneAwardIcon = (RelativeLayout) view.findViewById(R.id.starhomepage_order_task_only_gift_icon_layout);
        m2To5Layout = (RelativeLayout) view.findViewById(R.id.starhomepage_order_task_item_2To5_layout);
        mMore5Layout = (RelativeLayout) view.findViewById(R.id.starhomepage_order_task_item_more5_layout);

        m2To5Process = (TextView) view.findViewById(R.id.starhomepage_order_task_item_2To5_process);

        mLayout = (RelativeLayout) view.findViewById(R.id.starhomepage_order_task_main_layout);
        mEleImageView = (EleImageView) view.findViewById(R.id.starhomepage_task_main_bg);
        mTitle = (TextView) view.findViewById(R.id.order_task_title);
        mTime = (TextView) view.findViewById(R.id.order_task_finish_time);
        mCountDownTime = (TextView) view.findViewById(R.id.order_task_finish_count_down_time);
        mRule = (EleImageView) view.findViewById(R.id.order_task_rule);
        mName = (TextView) view.findViewById(R.id.starhomepage_home_channel_task_name);
        mOnlyGiftNumber = (TextView) view.findViewById(R.id.starhomepage_order_task_only_gift_number);
        mOnlyGiftCurrentNumber = (TextView) view.findViewById(R.id.starhomepage_only_gift_current_number);
        mOnlyGiftTotalNumber = (TextView) view.findViewById(R.id.starhomepage_only_gift_total_number);
        mOnlyGiftProcess = (TextView) view.findViewById(R.id.starhomepage_only_gift_process);
        mOnlyGiftProcessRemain = (TextView) view.findViewById(R.id.starhomepage_only_gift_process_remain);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.starhomepage_order_task_item_more5_list);

        // A horizontal, non-reversed manager. scrollMiddle casts to LinearLayoutManager to query
        // visible positions, so replacing this type disables that scrolling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mChannelOrderTaskAdapter = new ChannelOrderTaskAdapter(mContext);
        mRecyclerView.setAdapter(mChannelOrderTaskAdapter);

        mItemMainLayout = (LinearLayout) view.findViewById(R.id.starhomepage_order_task_item_layout);
    }

    /**
     * The card is shown only when data is non-null, is_show equals "1" and task_info exists;
     * otherwise the whole view is hidden and nothing else is touched. Each call logs an event and
     * registers exposure tracking with the current city id.
     */
    public void setData(HomeModel.Result.ChannelTask data) {
        if (data != null && "1".equals(data.getIs_show()) && data.getTask_info() != null) {
            setVisibility(VISIBLE);
            Map<String, String> args = new HashMap<>();
            // An empty string is sent instead of a missing city id, so the tracking map always has
            // the key.
            args.put("city_id", TextUtils.isEmpty(HostBridge.getCityId()) ? "" : HostBridge.getCityId());
            TrackUtils.onEvent(this, 107862, args);
            Map<String, String> exposureArgs = new HashMap<>();
            exposureArgs.put("city_id", TextUtils.isEmpty(HostBridge.getCityId()) ? "" : HostBridge.getCityId());
            SpmTracker.trackExposure(this, "exposure_starTask", exposureArgs, new SpmTracker.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "starTask";
                }

                @Override
                public String getSpmd() {
                    return "0";
                }
            });

            HomeModel.Result.TaskInfo taskInfo = data.getTask_info();
            String name = taskInfo.getName();
            // An empty or null name falls back to a fixed default label instead of leaving the
            // previous text.
            if (!TextUtils.isEmpty(name)) {
                mName.setText(name);
            } else {
                mName.setText("星选任务");
            }

            String orderNum = taskInfo.getTask_order_num();
            StringBuffer stringBuffer = new StringBuffer();
            String rewardMoney = taskInfo.getReward_money();
            // The headline needs both the order count and the reward money. If either is missing
            // it is hidden rather than showing a partial sentence.
            if (TextUtils.isEmpty(orderNum) || TextUtils.isEmpty(rewardMoney)) {
                mTitle.setVisibility(GONE);
            } else {
                stringBuffer.append("下").append(orderNum).append("单得").append(rewardMoney).append("元红包");
                mTitle.setVisibility(VISIBLE);
                mTitle.setText(stringBuffer);
            }

            taskInfo.getStart_time();
            String endTime = taskInfo.getEnd_time();
            String dead_time = taskInfo.getDead_time();
            // Defaults to Integer.MAX_VALUE so a missing or non-numeric dead_time fails the 0..7
            // check below and falls through to the end-time display.
            int deadTime = Integer.MAX_VALUE;
            try {
                deadTime = Integer.valueOf(dead_time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Days left from 0 to 7 inclusive show a countdown label. For example, "3" shows a
            // remaining-days label with 3 and hides the end-time text. Negative or larger values
            // use the end time instead.
            if (deadTime >= 0 && 7 >= deadTime) {
                // show count down time
                mTime.setVisibility(GONE);
                mCountDownTime.setVisibility(VISIBLE);
                mCountDownTime.setText("还剩" + deadTime + "天");
            } else {
                // Without an end time, both time views are hidden, so no stale date from a
                // previous call remains.
                if (!TextUtils.isEmpty(endTime)) {
                    // show end time
                    mTime.setVisibility(VISIBLE);
                    mCountDownTime.setVisibility(GONE);
                    endTime = endTime + "截止";
                    mTime.setText(endTime);
                } else {
                    mTime.setVisibility(GONE);
                    mCountDownTime.setVisibility(GONE);
                }
            }
            // The rule icon is shown only when a rule URL exists. The click handler captures this
            // URL, so each call replaces the listener with the current one.
            final String ruleUrl = taskInfo.getRule_url();
            if (!TextUtils.isEmpty(ruleUrl)) {
                mRule.setVisibility(VISIBLE);
                // A click logs event 107861 and a click with SPM values starTask/rule, then routes
                // to the rule URL.
                mRule.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> args = new HashMap<>();
                        args.put("city_id", TextUtils.isEmpty(HostBridge.getCityId()) ? "" : HostBridge.getCityId());
                        TrackUtils.onEvent(mRule, 107861, args);
                        SpmTracker.trackClick(v, "click_starTask_rule", null, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "starTask";
                            }

                            @Override
                            public String getSpmd() {
                                return "rule";
                            }
                        });
                        UrlRouter.from(mContext, ruleUrl).open();
                    }
                });
            } else {
                mRule.setVisibility(GONE);
            }

            // The reward row container is cleared before rebuilding, because setItemStatus appends
            // views. Without the clear, repeated setData calls would stack duplicate items.
            if (data.getReward_info() != null && Utils.hasContent(data.getReward_info())) {
                mItemMainLayout.removeAllViews();
                mItemMainLayout.setVisibility(VISIBLE);
                // The third argument is reward_count parsed as an int. setItemStatus treats it as
                // the display mode, where 1 selects the single-award layout.
                setItemStatus(taskInfo.getReward_money(), data.getReward_info(), Integer.parseInt(taskInfo.getReward_count()));
            } else {
                mItemMainLayout.setVisibility(GONE);
            }

            // When is_popup equals "1" and a popup URL exists, every call to setData opens it
            // through the router.
            if ("1".equals(data.getIs_popup())) {
                String popupUrl = data.getTask_info().getPopupUrl();
                if (mContext != null && !TextUtils.isEmpty(popupUrl)) {
                    UrlRouter.from(mContext, popupUrl).open();
                }
            }

            // The background image height can only be matched after the main layout is measured,
            // so this runs on the next global layout pass and then unregisters itself.
            mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: a layout 300px tall with 18px padding gives the image 282px. The
                    // layout params are written only when the height differs, to avoid an extra
                    // layout request.
                    int layoutHeight = mLayout.getHeight() - mLayoutTopAndBottomPadding;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mEleImageView.getLayoutParams();
                    if (layoutHeight != lp.height) {
                        lp.height = layoutHeight;
                        mEleImageView.setLayoutParams(lp);
                    }

                    // API 16 introduced removeOnGlobalLayoutListener. Older versions only have the
                    // removeGlobalOnLayoutListener name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Chooses among the single-award, inline and scrolling layouts. Returns early for an empty
     * list or a negative mode, leaving the previous layout visibility as it was.
     */
    private void setItemStatus(String rewardMoney, List<HomeModel.Result.RewardInfo> rewardInfos, int mission_show_type) {
        if (!Utils.hasContent(rewardInfos) || mission_show_type < 0) {
            return;
        }

        int totalNumber = rewardInfos.size();
        // Mode 1 takes precedence over the list size. It shows the reward money and a progress bar
        // split by weights, for example 2 finished of 5 gives weights 2 and 3.
        if (mission_show_type == 1) {
            // only one award
            mOnlyOneAwardTitle.setVisibility(VISIBLE);
            mOnlyOneAwardIcon.setVisibility(VISIBLE);
            m2To5Layout.setVisibility(GONE);
            mMore5Layout.setVisibility(GONE);
            mOnlyGiftNumber.setText(rewardMoney);

            int finishNumber = findFinishOrderNumber(rewardInfos);
            mOnlyGiftCurrentNumber.setText("" + finishNumber);
            mOnlyGiftTotalNumber.setText("/" + totalNumber);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mOnlyGiftProcess.getLayoutParams();
            lp1.weight = finishNumber;
            mOnlyGiftProcess.setLayoutParams(lp1);

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mOnlyGiftProcessRemain.getLayoutParams();
            lp2.weight = totalNumber - finishNumber;
            mOnlyGiftProcessRemain.setLayoutParams(lp2);
        } else if (2 == totalNumber) {
            mOnlyOneAwardTitle.setVisibility(GONE);
            mOnlyOneAwardIcon.setVisibility(GONE);
            m2To5Layout.setVisibility(VISIBLE);
            mMore5Layout.setVisibility(GONE);

            m2To5Process.setVisibility(VISIBLE);
            int finishNumber = findFinishOrderNumber(rewardInfos);
            String process = finishNumber + "/" + totalNumber;
            m2To5Process.setText(process);

            for (int i = 0; i < totalNumber; i++) {
                HomeModel.Result.RewardInfo item = rewardInfos.get(i);
                if (item == null) {
                    continue;
                }
                // insert a divider item
                ChannelOrderTaskDividerItem dividerItem = new ChannelOrderTaskDividerItem(mContext);
                LinearLayout.LayoutParams dividerItemLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                dividerItemLp.topMargin = mMarginTop;
                mItemMainLayout.addView(dividerItem, dividerItemLp);
                // set divider state finished
                boolean isFinished = "1".equals(item.getState());
                dividerItem.setDividerStyle(isFinished);

                // True when the following item is finished. The last item never has a follower, so
                // it always passes false.
                boolean isLastOneFinished = false;
                if (i < totalNumber - 1) {
                    HomeModel.Result.RewardInfo lastItem = rewardInfos.get(i + 1);
                    if (lastItem != null) {
                        isLastOneFinished = "1".equals(lastItem.getState());
                    }
                }

                ChannelOrderTaskItem channelOrderTaskItem = new ChannelOrderTaskItem(mContext);
                LinearLayout.LayoutParams channelOrderTaskItemLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The third argument is false here and true in the other inline branch, where the
                // progress label is hidden.
                channelOrderTaskItem.setData(item, totalNumber, false, i, isLastOneFinished);
                mItemMainLayout.addView(channelOrderTaskItem, channelOrderTaskItemLp);
            }
        } else if (5 < totalNumber) {
            mOnlyOneAwardTitle.setVisibility(GONE);
            mOnlyOneAwardIcon.setVisibility(GONE);
            m2To5Layout.setVisibility(GONE);
            mMore5Layout.setVisibility(VISIBLE);

            if (mChannelOrderTaskAdapter != null) {
                mChannelOrderTaskAdapter.setRewardInfos(rewardInfos);
                mChannelOrderTaskAdapter.notifyDataSetChanged();

                // Delayed 500ms so the RecyclerView has laid out its children before scrollMiddle
                // queries visible positions and child bounds.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollMiddle(rewardInfos);
                    }
                }, 500);
            }
        } else {
            mOnlyOneAwardTitle.setVisibility(GONE);
            mOnlyOneAwardIcon.setVisibility(GONE);
            m2To5Layout.setVisibility(VISIBLE);
            mMore5Layout.setVisibility(GONE);

            m2To5Process.setVisibility(GONE);
            for (int i = 0; i < totalNumber; i++) {
                HomeModel.Result.RewardInfo item = rewardInfos.get(i);

                if (item == null) {
                    continue;
                }

                if (i != 0) {
                    // insert a divider item
                    ChannelOrderTaskDividerItem dividerItem = new ChannelOrderTaskDividerItem(mContext);
                    LinearLayout.LayoutParams dividerItemLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                    dividerItemLp.topMargin = mMarginTop;
                    mItemMainLayout.addView(dividerItem, dividerItemLp);
                    // set divider state finished
                    boolean isFinished = "1".equals(item.getState());
                    dividerItem.setDividerStyle(isFinished);
                }

                boolean isLastOneFinished = false;
                if (i < totalNumber - 1) {
                    HomeModel.Result.RewardInfo lastItem = rewardInfos.get(i + 1);
                    if (lastItem != null) {
                        isLastOneFinished = "1".equals(lastItem.getState());
                    }
                }

                ChannelOrderTaskItem channelOrderTaskItem = new ChannelOrderTaskItem(mContext);
                LinearLayout.LayoutParams channelOrderTaskItemLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                channelOrderTaskItem.setData(item, totalNumber, true, i, isLastOneFinished);
                mItemMainLayout.addView(channelOrderTaskItem, channelOrderTaskItemLp);
            }
        }
    }

    /**
     * Counts finished rewards as the index of the first non-null item whose state is not "1". Null
     * entries are skipped but still counted by index. Example: states 1,1,0,1 give 2, and an
     * all-finished list of 4 gives 4. A null or empty list gives 0.
     */
    private int findFinishOrderNumber(List<HomeModel.Result.RewardInfo> rewardInfos) {
        int finishedNumber = 0;
        if (rewardInfos != null && rewardInfos.size() > 0) {
            int size = rewardInfos.size();
            for (int i = 0; i < size; i++) {
                HomeModel.Result.RewardInfo rewardInfo = rewardInfos.get(i);
                if (rewardInfo != null && !"1".equals(rewardInfo.getState())) {
                    return i;
                }
            }
            return size;
        }

        return finishedNumber;
    }

    /**
     * Returns the index of the last finished reward before the first unfinished one. Example:
     * states 1,1,0 give 1. An unfinished first item gives 0, and an all-finished list gives size -
     * 1.
     */
    private int findFinishPosition(List<HomeModel.Result.RewardInfo> rewardInfos) {
        int position = 0;
        if (rewardInfos != null && rewardInfos.size() > 0) {
            int size = rewardInfos.size();
            for (int i = 0; i < size; i++) {
                HomeModel.Result.RewardInfo rewardInfo = rewardInfos.get(i);
                if (rewardInfo != null && !"1".equals(rewardInfo.getState())) {
                    return i > 0 ? i - 1 : 0;
                }
            }
            return size - 1;
        }

        return position;
    }

    /**
     * Scrolls the reward list so the last finished reward comes into view, using one of three
     * cases based on where finishPosition lies relative to the visible range.
     */
    private void scrollMiddle(List<HomeModel.Result.RewardInfo> rewardInfos) {
        if (rewardInfos != null) {
            int finishPosition = findFinishPosition(rewardInfos);

            if (mRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                        // The target lies left of the viewport, so the list scrolls back by one
                        // screen width.
                        if (finishPosition < firstVisibleItemPosition) {
                            View childAt = mRecyclerView.getChildAt(0);
                            if (childAt != null) {
                                smoothScrollBy(-mScreenWidth, 0);
                            }
                        } else if (finishPosition > lastVisibleItemPosition) {
                            // The child is fetched with the adapter position as its index. The
                            // scroll distance is that child's left edge, which brings it to the
                            // start of the list.
                            View childAt = mRecyclerView.getChildAt(lastVisibleItemPosition);
                            if (childAt != null) {
                                smoothScrollBy(childAt.getLeft(), 0);
                            }
                        } else {
                            // RecyclerView children are indexed from the first visible item, so
                            // the adapter position is converted to a child index.
                            View childAt = mRecyclerView.getChildAt(finishPosition - firstVisibleItemPosition);
                            if (childAt != null) {
                                int left = childAt.getLeft();
                                int right = childAt.getRight();
                                // Moves the item's center to the screen center. Example: left 600
                                // and right 800 with a 1080px screen give (1400 - 1080) / 2 = 160,
                                // so the center at 700 moves to 540.
                                smoothScrollBy((left + right - mScreenWidth) / 2, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    // Scrolls through RecyclerView's internal flinger to get a custom duration; falls back to the public API.
    private void smoothScrollBy(int dx, int dy) {
        try {
            Field mViewFlingerField = mRecyclerView.getClass().getDeclaredField("mViewFlinger");
            mViewFlingerField.setAccessible(true);
            Object mViewFlingerFieldObject = mViewFlingerField.get(mRecyclerView);

            Class ViewFlingClass = mViewFlingerFieldObject.getClass();
            Method smoothScrollBy = ViewFlingClass.getMethod("smoothScrollBy", Integer.TYPE, Integer.TYPE, Integer.TYPE);
            // Passes ORDER_ANIMATION_TIME so the scroll lasts 3000ms instead of RecyclerView's
            // computed duration.
            smoothScrollBy.invoke(mViewFlingerFieldObject, dx, dy, ORDER_ANIMATION_TIME);
        } catch (final Exception e) {
            // Any reflection failure, such as a missing field or method, falls back to the public
            // scroll with RecyclerView's default duration.
            mRecyclerView.smoothScrollBy(dx, dy);
        }
    }
}
