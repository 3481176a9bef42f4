/*
 * Base tab fragment for a two-column staggered feed that sits under a collapsible app bar holding
 * a horizontal header list and a topic list. Once the view exists it wires those lists, their
 * spacing and touch handling, and enables pull-to-refresh only when the bar is fully expanded, the
 * feed has items and neither horizontal list is being dragged. Feed scrolling reports header
 * visibility to an optional tab callback, while a local broadcast receiver, live only between page
 * show and hide, deletes disliked feed items. Address changes are watched from lazy load until the
 * view is destroyed. Every method first checks the static $ipChange hook and, when it is set,
 * hands its call to that hook instead of running its own body.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageView;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.AddressInfo;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.DeliciousHeadAdapter;
import me.ele.warlock.o2olifecircle.adapter.DeliciousRecommendAdapter;
import me.ele.warlock.o2olifecircle.inters.ITabFragmentVisbileCallBack;
import me.ele.warlock.o2olifecircle.inters.ITabLiveCallback;
import me.ele.warlock.o2olifecircle.net.response.RecommendHeadItemBean;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;
import me.ele.warlock.o2olifecircle.widgets.DeliciousRecommendTopicLayout;

public class BaseDeliciousTabFragment extends BaseDeliciousFragment implements ITabLiveCallback {

    /**
     * When non-null, each method of this class and of its anonymous listeners forwards its name
     * signature and arguments to this hook and skips its own logic.
     */
    public static transient volatile IpChange $ipChange;

    @BindView(R.id.tv_messages)
    public TextView tvMessages;
    @BindView(R.id.ll_messages)
    public LinearLayout llMessages;
    @BindView(R.id.fl_ele_errorview)
    public EleErrorView flEleErrorview;
    @BindView(R.id.recyclerview_header)
    public RecyclerView recyclerviewHeader;
    @BindView(R.id.tv_recommend_title)
    public TextView tvRecommendTitle;
    @BindView(R.id.recommend_topic_layout)
    public DeliciousRecommendTopicLayout recommendTopicLayout;
    @BindView(R.id.eleImageView_head)
    public EleImageView eleImageViewHead;
    @BindView(R.id.recyclerView_main)
    public RecyclerView recyclerviewMain;
    @BindView(R.id.refresh_layout)
    public EMSwipeRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    public AlscSkeletonView loadingLayout;
    @BindView(R.id.scrollHeaderAbl)
    public AppBarLayout mScrollHeaderAbl;

    private AddressService addressService;
    /**
     * Set to true by the address listener registered in lazyLoad; nothing in this class resets it.
     */
    public boolean isAddressChanged;//地址主动改变
    /**
     * Skeleton description shown by showLoading; built and filled by initLoadingModel, which must
     * run first.
     */
    public SkeletonModel loadingModel;
    /**
     * Feed adapter created in onFragmentViewCreated; processAppBarScroll treats null as "no
     * items".
     */
    public DeliciousRecommendAdapter mAdapter;
    public DeliciousHeadAdapter mHeadAdapter;
    /**
     * Optional receiver of header visibility changes; null means changes are tracked but not
     * reported.
     */
    public ITabFragmentVisbileCallBack mRefTabCallBack;

    /**
     * Latest AppBarLayout offset, kept so a touch release in the header or topic list can
     * re-evaluate refresh gating without waiting for another offset event.
     */
    private int mLastVerticalScrollY;
    /**
     * True from the first move of a drag in the header list until up or cancel; while true, swipe
     * refresh stays disabled.
     */
    private boolean isHeaderViewInMove;
    private boolean isTopicViewInMove;
    /**
     * Last value of "first visible feed position is 0"; compared on each scroll so the tab
     * callback fires only on a change, and returned by isLiveItemVisible.
     */
    private boolean lastHeaderVisible = false;


    /**
     * Removes one feed item per dislike broadcast, identified by the block title and sort index
     * extras, and only while the feed is not mid-layout or mid-scroll.
     */
    private BroadcastReceiver mDislikeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            } else {
                // Any other action is only logged and ignored.
                if (!"mist_action_delete_dislike".equals(intent.getAction())) {
                    LifeTrackerUtils.trackLog(getTag(), Log.DEBUG, "mDislikeReceiver错误action");
                } else {
                    String blockTitle = intent.getStringExtra("blockTitle");
                    String sortIndex = intent.getStringExtra("sort_index");
                    // Both extras must be non-empty; otherwise nothing is deleted and nothing is
                    // logged.
                    if (!TextUtils.isEmpty(blockTitle) && !TextUtils.isEmpty(sortIndex)) {
                        // Changing adapter data while the RecyclerView computes layout or scrolls
                        // is unsafe, so in that case the deletion is retried once on the next
                        // message loop turn.
                        if (recyclerviewMain.isComputingLayout()
                                || recyclerviewMain.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            LifeTrackerUtils.trackLog(getTag(), Log.DEBUG, "mDislikeReceiver错误action, recyclerview在layout");
                            recyclerviewMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange != null && (ipChange instanceof IpChange)) {
                                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    } else {
                                        LifeTrackerUtils.trackLog(getTag(), Log.DEBUG,
                                                "mDislikeReceiver handler:state:" + recyclerviewMain.getScrollState() + ", isComputingLayout:" + recyclerviewMain.isComputingLayout());
                                        // The posted retry re-checks idle, attached and not
                                        // computing; if any check still fails the deletion is
                                        // dropped, not retried again.
                                        if (recyclerviewMain.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                                                && recyclerviewMain.isAttachedToWindow()
                                                && !recyclerviewMain.isComputingLayout()) {
                                            mAdapter.deleteItemByTitleAndIndex(blockTitle, sortIndex);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Running item animations are finished first so the removal does not
                            // start while earlier animations are still in progress.
                            if (recyclerviewMain.isAnimating()) {
                                LifeTrackerUtils.trackLog(getTag(), Log.DEBUG, "mDislikeReceiver关闭动画才能remove");
                                recyclerviewMain.getItemAnimator().endAnimations();
                            }
                            mAdapter.deleteItemByTitleAndIndex(blockTitle, sortIndex);
                        }
                    }
                }
            }
        }
    };

    static {
        // Reports this class to ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(-167574319);
        ReportUtil.addClassCallTime(1346921082);
    }

    public void onDeliciousPushReceived(@Nullable String data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDeliciousPushReceived.(Ljava/lang/String;)V", new Object[]{this, data});
        }
    }

    /**
     * Stores the callback that onScrolled notifies; passing null stops notifications.
     */
    public void setTabVisibleCallBack(ITabFragmentVisbileCallBack callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTabVisibleCallBack.(Lme/ele/warlock/o2olifecircle/inters/ITabFragmentVisbileCallBack;)V", new Object[]{this, callBack});
        } else {
            mRefTabCallBack = callBack;
        }
    }

    public void onDeliciousTabSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDeliciousTabSelected.()V", new Object[]{this});
        } else {
            LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, " onDeliciousTabSelected");
        }
    }

    public void onDeliciouTabUnSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDeliciouTabUnSelected.()V", new Object[]{this});
        } else {
            LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, " onDeliciouTabUnSelected");
        }
    }

    /**
     * Sets the feed layout as the content view after the superclass has done its own creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.recommend_feed_layout);
        }
    }

    /**
     * Builds the view wiring in a fixed order: the feed adapter, the refresh background, the feed
     * list, app bar offset tracking, the header list, the touch handlers and finally the skeleton
     * model that showLoading needs.
     */
    @Override
    public void onFragmentViewCreated(View root, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onFragmentViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, root, savedInstanceState});
        } else {
            super.onFragmentViewCreated(root, savedInstanceState);
            mAdapter = new DeliciousRecommendAdapter(getActivity());
            updateRefreshBgColor();
            initContentView();
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses; each
            // report is stored and used to re-gate swipe refresh.
            mScrollHeaderAbl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onOffsetChanged.(Landroid/support/design/widget/AppBarLayout;I)V", new Object[]{this, appBarLayout, new Integer(i)});
                    } else {
                        mLastVerticalScrollY = i;
                        processAppBarScroll(i);
                    }
                }
            });
            // Horizontal header list with no item animator, no extra view cache and no prefetch,
            // so each visible item is bound fresh as it scrolls in.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false);
            recyclerviewHeader.setItemAnimator(null);
            recyclerviewHeader.setItemViewCacheSize(0);
            layoutManager.setItemPrefetchEnabled(false);
            recyclerviewHeader.setLayoutManager(layoutManager);
            // Header spacing in dp scaled by density: first item gets 20 on the left, last item 20
            // on the right, every other item 12 on the right. With density 3 the first of three
            // items gets left 60 px and right 36 px; a single item gets 60 px on both sides.
            recyclerviewHeader.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
                        return;
                    }
                    float density = view.getResources().getDisplayMetrics().density;
                    int position = parent.getChildAdapterPosition(view);
                    // A view being removed has no adapter position, so it keeps the offsets it
                    // already had.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (position == 0) {
                        outRect.left = (int) (20 * density);
                    }
                    if (position == state.getItemCount() - 1) {
                        outRect.right = (int) (20 * density);
                        return;
                    }
                    outRect.right = (int) (12 * density);
                }
            });

            initHeaderViewEvent();
            initTopicViewEvent();

            initLoadingModel();
        }
    }

    /**
     * Reports the flag last computed in onScrolled, which does not include the half-visible check
     * on the head image.
     */
    @Override
    public boolean isLiveItemVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isLiveItemVisible.()Z", new Object[]{this})).booleanValue();
        }
        return lastHeaderVisible;
    }

    /**
     * A view counts as visible when at least half of its area is on screen, as measured by
     * viewSize.
     */
    public boolean isVisableToUser(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isVisableToUser.(Landroid/view/View;)Z", new Object[]{this, view})).booleanValue();
        }
        return viewSize(view) >= 0.5;
    }

    /**
     * Returns the on-screen fraction of the view's area, from 0.0 to 1.0.
     */
    public double viewSize(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("viewSize.(Landroid/view/View;)D", new Object[]{this, view})).doubleValue();
        }
        Rect rect = new Rect();
        int totalWidth = view.getWidth();
        int totalHeight = view.getHeight();
        double percent = 0.0;
        // getGlobalVisibleRect fills rect with the visible part in screen coordinates and returns
        // false when none of the view is visible.
        boolean ret = view.getGlobalVisibleRect(rect);
        int area = totalWidth * totalHeight;
        // Zero-size or fully hidden views give 0.0. Example: a 100 x 200 view with a 100 x 80
        // visible part gives 8000 / 20000 = 0.4, which isVisableToUser treats as not visible.
        if (ret && area > 0) {
            int visibleWidth = rect.width();
            int visibleHeight = rect.height();
            percent = (double) (visibleWidth * visibleHeight) / (double) area;
        }
        return percent;
    }

    /**
     * Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0), the feed
     * adapter has items and no drag is in progress in the header or topic list; every other case
     * disables it.
     */
    private void processAppBarScroll(int verticalOffset) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("processAppBarScroll.(I)V", new Object[]{this, new Integer(verticalOffset)});
        } else if (verticalOffset == 0 && mAdapter != null && mAdapter.getItemCount() > 0 && !isHeaderViewInMove && !isTopicViewInMove) {
            enableSwipeRefresh();
        } else {
            disableSwipeRefresh();
        }
    }

    /**
     * Keeps vertical refresh and parent interception out of horizontal drags in the header list.
     */
    public void initHeaderViewEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initHeaderViewEvent.()V", new Object[]{this});
        } else {
            // The listener always returns false, so the RecyclerView still receives every event
            // and scrolls normally.
            recyclerviewHeader.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event})).booleanValue();
                    }
                    // Down events need no handling; the drag state starts only on the first move.
                    if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_POINTER_DOWN == event.getAction()) {
                        // ignore
                    } else if (MotionEvent.ACTION_MOVE == event.getAction() || MotionEvent.ACTION_HOVER_MOVE == event.getAction()) {
                        // The flag makes the work below run once per drag instead of on every move
                        // event.
                        if (!isHeaderViewInMove) {
                            isHeaderViewInMove = true;
                            disableSwipeRefresh();
                            // Stops the parent from taking the gesture away as a vertical scroll
                            // while the list is dragged sideways.
                            recyclerviewHeader.getParent().requestDisallowInterceptTouchEvent(true);
                            LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "initHeaderViewEvent 手指移动顶部控件");
                        }
                    } else if (MotionEvent.ACTION_UP == event.getAction()
                            || MotionEvent.ACTION_POINTER_UP == event.getAction()
                            || MotionEvent.ACTION_CANCEL == event.getAction()) {
                        LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "initHeaderViewEvent 手指离开顶部控件 scrollY：" + mLastVerticalScrollY + ", action: " + event.getAction());
                        isHeaderViewInMove = false;
                        // With the drag over, the stored offset decides whether refresh becomes
                        // enabled again.
                        processAppBarScroll(mLastVerticalScrollY);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Same drag handling as initHeaderViewEvent, applied to the topic layout's inner list and its
     * own flag; either flag alone keeps refresh disabled.
     */
    public void initTopicViewEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initTopicViewEvent.()V", new Object[]{this});
        } else {
            recommendTopicLayout.getRecyclerView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event})).booleanValue();
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_POINTER_DOWN == event.getAction()) {
                        LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "initTopicViewEvent 手指按住顶部控件");
                    } else if (MotionEvent.ACTION_MOVE == event.getAction() || MotionEvent.ACTION_HOVER_MOVE == event.getAction()) {
                        if (!isTopicViewInMove) {
                            isTopicViewInMove = true;
                            disableSwipeRefresh();
                            recommendTopicLayout.getRecyclerView().getParent().requestDisallowInterceptTouchEvent(true);
                            LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "initTopicViewEvent 手指移动顶部控件");
                        }
                    } else if (MotionEvent.ACTION_UP == event.getAction()
                            || MotionEvent.ACTION_POINTER_UP == event.getAction()
                            || MotionEvent.ACTION_CANCEL == event.getAction()) {
                        LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "initTopicViewEvent 手指离开顶部控件 scrollY：" + mLastVerticalScrollY + ", action: " + event.getAction());
                        isTopicViewInMove = false;
                        processAppBarScroll(mLastVerticalScrollY);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Unregisters the address listener that lazyLoad registered, after the superclass tears down
     * the view.
     */
    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
        } else {
            super.onDestroyView();
            unregisterAddressChange();
        }
    }

    /**
     * Registers for address changes after the superclass lazy load; onDestroyView removes the
     * registration.
     */
    @Override
    public void lazyLoad() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("lazyLoad.()V", new Object[]{this});
        } else {
            super.lazyLoad();
            //注册定位改变
            registerAddressChange();
        }
    }

    /**
     * The dislike receiver is registered only while the page is shown; notifyPageHide unregisters
     * it, so each show must be paired with a hide.
     */
    @Override
    public void notifyPageShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("notifyPageShow.()V", new Object[]{this});
        } else {
            super.notifyPageShow();
            IntentFilter filter = new IntentFilter();
            filter.addAction("mist_action_delete_dislike");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDislikeReceiver, filter);
        }
    }

    @Override
    public void notifyPageHide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("notifyPageHide.()V", new Object[]{this});
        } else {
            super.notifyPageHide();
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDislikeReceiver);
        }
    }

    public void onDeliciousSingleClick() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDeliciousSingleClick.()V", new Object[]{this});
        }

    }

    /**
     * Configures the feed list: no add or change animation time, no extra view cache, two vertical
     * columns, the spacing decoration and a scroll listener that tracks header visibility.
     */
    public void initContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initContentView.()V", new Object[]{this});
        } else {
            recyclerviewMain.getItemAnimator().setAddDuration(0);
            recyclerviewMain.getItemAnimator().setChangeDuration(0);
            recyclerviewMain.setItemViewCacheSize(0);
            // The accessibility override swallows any exception thrown while the superclass fills
            // an accessibility event, so that event is left as it was instead of crashing.
            final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL) {
                @Override
                public void onInitializeAccessibilityEvent(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityEvent event) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            super.onInitializeAccessibilityEvent(recycler, state, event);
                        } catch (Exception ignored) {
                        }
                    } else {
                        ipChange.ipc$dispatch("onInitializeAccessibilityEvent.(Landroid/support/v7/widget/RecyclerView$Recycler;Landroid/support/v7/widget/RecyclerView$State;Landroid/view/accessibility/AccessibilityEvent;)V", new Object[]{this, recycler, state, event});
                    }
                }
            };
            // GAP_HANDLING_NONE means the layout manager does not move items between columns to
            // close gaps that appear while scrolling.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerviewMain.setLayoutManager(staggeredGridLayoutManager);
            recyclerviewMain.setPadding(0, 0, 0, 0);

            initItemDecortion();

            // On each scroll, decides whether the head area is showing by looking at the first
            // visible position of each column.
            recyclerviewMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                    } else {
                        // Takes the largest first visible position over both columns; columns
                        // reporting NO_POSITION are skipped, and if both do the result stays 0.
                        // Example: columns reporting 0 and 1 give 1, so the head is treated as not
                        // showing.
                        int findFirstVisibleItemPosition = 0;
                        int[] firstVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                        for (int pos : firstVisibleItemPositions) {
                            if (pos != RecyclerView.NO_POSITION) {
                                findFirstVisibleItemPosition = Math.max(findFirstVisibleItemPosition, pos);
                            }
                        }

                        boolean isShow = findFirstVisibleItemPosition == 0;

                        // Fires only when the value changes, so steady scrolling does not repeat
                        // the callback.
                        if (mRefTabCallBack != null && isShow != lastHeaderVisible) {
                            // The callback also requires the head image to be at least half on
                            // screen, while lastHeaderVisible stores only the position test.
                            mRefTabCallBack.isHeaderVisble(isShow && isVisableToUser(eleImageViewHead));
                            lastHeaderVisible = isShow;
                        }
                    }
                }
            });
        }
    }

    /**
     * Creates the skeleton model once, then sets its template address, checksum and version on
     * every call, overwriting any earlier values.
     */
    public void initLoadingModel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initLoadingModel.()V", new Object[]{this});
            return;
        }
        if (loadingModel == null) {
            loadingModel = new SkeletonModel("eleme_delicious_focus_skeleton");
        }
        loadingModel.templateUrl = "https://nr-op.elemecdn.com/eleme/transformer/templates/03f35248449c79f30a2159367602f60e_eleme_delicious_focus_skeleton.mist";
        loadingModel.templateMd5 = "1841aaf46a36f7d3fc1a32c6951047c0";
        loadingModel.templateVersion = 9;

    }

    /**
     * Adds feed spacing in dp scaled by density: items spanning one column get side margins and no
     * top margin, full-span items get 8 on the top, left and right.
     */
    public void initItemDecortion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initItemDecortion.()V", new Object[]{this});
        } else {
            recyclerviewMain.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
                        return;
                    }
                    float density = view.getResources().getDisplayMetrics().density;
                    int mSpcace = (int) (8 * density);
                    // The cast assumes the item view is laid out by the staggered grid manager set
                    // in initContentView.
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    if (!lp.isFullSpan()) {
                        outRect.top = 0;
                        // factor is position / 2 for non-negative positions: positions 0 and 1
                        // give 0, positions 2 and 3 give 1.
                        int i = position + 1;
                        int factor = i % 2 == 0 ? i / 2 - 1 : i / 2;

                        // Even positions: position 0 gets left 16 and right 8, later even
                        // positions get left 0 and right 6. Odd positions get left 6 and right 16.
                        // With density 2, position 1 gets left 12 px and right 32 px.
                        if (position % 2 == 0) {
                            if (factor == 0) {
                                outRect.left = (int) (16 * density);
                                outRect.right = (int) (8 * density);
                            } else {
                                outRect.left = 0;
                                outRect.right = (int) (6 * density);
                            }
                        } else {
                            outRect.left = (int) (6 * density);
                            outRect.right = (int) (16 * density);
                        }
                        return;
                    }
                    // Full-span items return here with equal 8 dp margins; their bottom margin is
                    // left as it was.
                    outRect.top = mSpcace;
                    outRect.right = mSpcace;
                    outRect.left = mSpcace;
                }
            });
        }
    }

    /**
     * 子类重写
     */
    public void playVideoIfPossible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("playVideoIfPossible.()V", new Object[]{this});
        }

    }

    /**
     * The listener is keyed on this fragment, which is also the key unregisterAddressChange
     * removes.
     */
    private void registerAddressChange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("registerAddressChange.()V", new Object[]{this});
        } else {
            getAddressService().registerAddressChangeListener(this, new AddressService.OnAddressChangeListener() {
                @Override
                public void onAddressChange(AddressInfo addressInfo) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onAddressChange.(Lme/ele/service/b/b/h;)V", new Object[]{this, addressInfo});
                    } else if (addressInfo != null) {
                        // Only non-null address info marks the address as changed.
                        isAddressChanged = true;
                        LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "registerAddressChange notify address:" + addressInfo.getAddress());
                    }
                }
            });
        }
    }


    private void unregisterAddressChange() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unregisterAddressChange.()V", new Object[]{this});
        } else {
            getAddressService().unregisterAddressChangeListener(this);
        }
    }

    /**
     * Reads the refresh layout's private mStage field by reflection and makes its root view
     * transparent; if the field or view is missing, any exception is swallowed and the background
     * stays unchanged.
     */
    private void updateRefreshBgColor() {
        try {
            Field field = EMSwipeRefreshLayout.class.getDeclaredField("mStage");
            field.setAccessible(true);
            Object stage = field.get(refreshLayout);
            // The field must hold a View for the root lookup; any other value is skipped.
            if (stage != null && stage instanceof View) {
                View view2 = ((View) stage).findViewById(R.id.mist_root_view);
                if (view2 != null) {
                    view2.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the address service from the application on first use and caches it in the field
     * for later calls.
     */
    public AddressService getAddressService() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (AddressService) ipChange.ipc$dispatch("getAddressService.()Lme/ele/service/b/a;", new Object[]{this});
        }
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }

        return addressService;
    }

    /**
     * Puts the page into its error state: refresh disabled and stopped, skeleton removed, the feed
     * adapter switched to its default views, and header and topic data cleared.
     */
    public void doCommonErrorLogic() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("doCommonErrorLogic.()V", new Object[]{this});
        } else {
            disableSwipeRefresh();
            hideLoading();
            refreshLayout.setRefreshing(false);
            mAdapter.showDefaultViews();
            resetHeaderData();
            clearTopicData();
        }
    }

    public void clearTopicData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("clearTopicData.()V", new Object[]{this});
        }
    }

    /**
     * Shows the header title and list only when data is non-empty, creating and attaching the head
     * adapter the first time the list has none.
     */
    @Deprecated
    public void processHeaderData(List<RecommendHeadItemBean> data, String outerTagId, boolean disPlayLive) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("processHeaderData.(Ljava/util/List;Ljava/lang/String;Z)V", new Object[]{this, data, outerTagId, new Boolean(disPlayLive)});
        } else {
            if (data == null || data.size() == 0) {
                recyclerviewHeader.setVisibility(View.GONE);
                tvRecommendTitle.setVisibility(View.GONE);
            } else {
                recyclerviewHeader.setVisibility(View.VISIBLE);
                tvRecommendTitle.setVisibility(View.VISIBLE);
            }
            if (recyclerviewHeader.getAdapter() == null) {
                mHeadAdapter = new DeliciousHeadAdapter();
                recyclerviewHeader.setAdapter(mHeadAdapter);
            }

            // Called for empty or null data too; mHeadAdapter is only assigned in the branch
            // above, so it depends on that branch having run once.
            mHeadAdapter.resetDataList(data, outerTagId, disPlayLive);

            // Returns the header list to its first item and expands the app bar without animation,
            // so new data is seen from the start.
            recyclerviewHeader.scrollToPosition(0);
            mScrollHeaderAbl.setExpanded(true, false);
        }
    }

    /**
     * Finishes running feed item animations immediately; does nothing when there is no animator or
     * nothing is animating.
     */
    public void closeAnimations() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("closeAnimations.()V", new Object[]{this});
        } else {

            if (recyclerviewMain.getItemAnimator() != null && recyclerviewMain.isAnimating()) {
                LifeTrackerUtils.trackLog(getTagTab(), Log.ERROR, "关闭feed流动画");
                recyclerviewMain.getItemAnimator().endAnimations();
            }
        }

    }

    /**
     * Hides the title and header list and empties the head adapter if one has been created.
     */
    public void resetHeaderData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("resetHeaderData.()V", new Object[]{this});
        } else {
            LifeTrackerUtils.trackLog(getTagTab(), Log.DEBUG, "resetHeaderData");
            tvRecommendTitle.setVisibility(View.GONE);
            if (mHeadAdapter != null) {
                mHeadAdapter.clearAll();
            }
            recyclerviewHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Disables refresh while the skeleton is shown; loadingModel must already be set by
     * initLoadingModel.
     */
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
        } else {
            disableSwipeRefresh();
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.show(loadingModel);
        }
    }

    /**
     * Hides the skeleton and releases it through destroy; showLoading shows it again with the same
     * model.
     */
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.destroy();
        }
    }

    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
        } else {
            flEleErrorview.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh gating sets the enabled state directly; processAppBarScroll and the touch handlers
     * decide when to call this and enableSwipeRefresh.
     */
    public void disableSwipeRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("disableSwipeRefresh.()V", new Object[]{this});
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    public boolean isSwipeRefreshEnable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSwipeRefreshEnable.()Z", new Object[]{this})).booleanValue();
        }
        return refreshLayout.isEnabled();
    }

    public void enableSwipeRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("enableSwipeRefresh.()V", new Object[]{this});
        } else {
            refreshLayout.setEnabled(true);
        }
    }

    /**
     * Routes a superclass call requested by name to the matching super$ helper, choosing the case
     * by the hash code of the method string.
     */
    public static Object ipc$super(BaseDeliciousTabFragment fragment, String method, Object... args)
            throws InstantReloadException {
        switch (method.hashCode()) {
            case -1698977279:
                fragment.super$lazyLoad();
                break;
            case -972577124:
                fragment.super$notifyPageShow();
                break;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                break;
            case 462397159:
                fragment.super$onDestroyView();
                break;
            case 1558225085:
                fragment.super$onFragmentViewCreated((View) args[0], (Bundle) args[1]);
                break;
            case 1887305313:
                fragment.super$notifyPageHide();
                break;
            // Any other method string throws, with the string, its hash and this class named in
            // the message.
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()),
                        "me/ele/warlock/o2olifecircle/fragment/BaseDeliciousTabFragment"));
        }
        return null;
    }

    /**
     * Each super$ helper exposes one superclass implementation so ipc$super can call it from
     * outside the override.
     */
    private void super$lazyLoad() {
        super.lazyLoad();
    }

    private void super$notifyPageShow() {
        super.notifyPageShow();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onDestroyView() {
        super.onDestroyView();
    }

    private void super$onFragmentViewCreated(View root, Bundle savedInstanceState) {
        super.onFragmentViewCreated(root, savedInstanceState);
    }

    private void super$notifyPageHide() {
        super.notifyPageHide();
    }
}
