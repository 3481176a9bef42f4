/*
 * Shows a floor-2 guide view inside a given container and, when it is tapped, drives the refresh
 * manager to drop the page into floor 2. `bind` supplies the refresh, coordinator, app bar and
 * data-center objects, and the coordinator is read when the view is first created, so `bind`
 * should run before the first `showGuide`. The single `guideView` field is created lazily and then
 * reused. Hiding only sets it to GONE and ends its guide, and the next `ensureGuideView` makes it
 * visible again. Page lifecycle events arriving through `onLifecycleEvent` pause, resume or mark
 * the guide complete.
 */
package me.ele.homepage.view.component.floor2.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.components.refresh.LiveRefreshManager;
import me.ele.homepage.utils.Floor2ExpoHelper;
import me.ele.homepage.view.component.floor2.Floor2GuideView;
import me.ele.shopping.biz.model.FloorGuideInfo;
import me.ele.shopping.biz.model.UserTrackModel;

public class Floor2GuidePresenter implements GuideController {
    private static final String GUIDE_VIEW_TAG = "tag_floor2_guide";
    public static final String MODE_DEFAULT = "0";
    public static final String MODE_FIRST = "1";
    public static final String MODE_SECOND = "2";
    private AppBarLayout appBarLayout;
    protected Context context;
    private CoordinatorLayout coordinatorLayout;
    private ViewGroup container;
    private DataCenter dataCenter;
    protected Floor2GuideView guideView;
    protected LiveRefreshManager refreshManager;
    private EMSwipeRefreshLayout swipeRefreshLayout;
    private UserTrackModel userTrackModel;

    public Floor2GuidePresenter(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void bind(EMSwipeRefreshLayout swipeRefreshLayout, LiveRefreshManager refreshManager, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, DataCenter dataCenter) {
        this.refreshManager = refreshManager;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.dataCenter = dataCenter;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setUserTrackModel(UserTrackModel model) {
        this.userTrackModel = model;
    }

    @Override
    public void onLifecycleEvent(String eventName) {
        // The event name is first mapped to a code and then the code picks the action. Any unknown
        // name keeps -1 and falls to the default branch, so it does nothing.
        int eventType = -1;
        switch (eventName) {
            case "event_page_disappear":
                eventType = 1;
                break;
            case "event_page_appear":
                eventType = 0;
                break;
            case "event_user_logout":
                eventType = 3;
                break;
            case "event_user_login":
                eventType = 2;
                break;
            default:
                break;
        }
        switch (eventType) {
            case 0:
                resumeGuide();
                return;
            case 1:
                pauseGuide();
                return;
            // Login and logout share one action: both mark the guide's display as complete on the
            // view.
            case 2:
            case 3:
                markGuideDisplayed();
                return;
            default:
                return;
        }
    }

    @Override
    public void onRefreshState(int state) {
    }

    @Override
    public void hideGuide() {
        if (this.guideView != null) {
            this.guideView.endFloorGuide();
            // 8 is View.GONE, so the hidden view takes no layout space but stays attached to the
            // container for later reuse.
            this.guideView.setVisibility(8);
        }
    }

    @Override
    public void markInFloor2() {
        if (this.guideView != null) {
            this.guideView.setInFloor2(true);
        }
    }

    @Override
    public void markDisplayComplete() {
        if (this.guideView != null) {
            this.guideView.setDisplayFloorGuideComplete(true);
        }
    }

    @Override
    public void leaveFloor2() {
        if (this.guideView != null) {
            this.guideView.setInFloor2(false);
        }
    }

    @Override
    public void setGuide(FloorGuideInfo model) {
    }

    /**
     * Goes through ensureGuideView first, so the first call creates and attaches the view before
     * it is asked to show the model.
     */
    void showGuide(FloorGuideInfo model) {
        ensureGuideView();
        if (this.guideView != null) {
            this.guideView.showGuide(model, true);
        }
    }

    private void markGuideDisplayed() {
        if (this.guideView != null) {
            this.guideView.setDisplayFloorGuideComplete(true);
        }
    }

    private void pauseGuide() {
        // The view is told it is in the background before hideGuide ends its floor guide and sets
        // it to GONE.
        if (this.guideView != null) {
            this.guideView.onBackground();
        }
        hideGuide();
    }

    protected void resumeGuide() {
        if (this.guideView != null) {
            this.guideView.onForeground();
            // Only when the view asks to be displayed again is it made visible and its exposure
            // compensated; otherwise it stays hidden from the last pause.
            if (this.guideView.isDisplayFloorGuideAgain()) {
                ensureGuideView();
                this.guideView.expoCompensate();
            }
        }
    }

    // Lazily creates the guide view inside the container and makes it visible.
    private void ensureGuideView() {
        // Without a container nothing is created, so guideView stays null and every null-checked
        // method here does nothing.
        if (this.container != null) {
            if (this.guideView == null) {
                this.guideView = new Floor2GuideView(this.context);
                this.guideView.setTag(GUIDE_VIEW_TAG);
                // Uses whatever coordinator `bind` stored; if `bind` has not run yet, the view
                // receives null.
                this.guideView.setCoordinatorLayout(this.coordinatorLayout);
                this.guideView.onForeground();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                this.container.addView(this.guideView, new FrameLayout.LayoutParams(-1, -2));
                this.guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Floor2GuidePresenter.this.onGuideClick();
                    }
                });
            }
            // Runs on every call, so a track model set after creation reaches the view the next
            // time it is shown.
            this.guideView.setUserTrackModel(this.userTrackModel);
            this.guideView.setVisibility(0);
        }
    }

    private void onGuideClick() {
        // The tap is ignored unless `bind` supplied a refresh manager and its trigger distance is
        // non-zero. guideView is non-null here because the listener is attached only to it.
        if (this.refreshManager != null && !(this.refreshManager.getDistanceToTriggerFloor() == 0)) {
            trackAutoDropDown();
            this.guideView.endFloorGuideComplete();
            // The default is an animated fling; it becomes false only when the app bar is scrolled
            // and must first be snapped open.
            boolean fling = true;
            if (hasAppBarOffset()) {
                // Expand the app bar and scroll back to top before dropping into floor 2
                this.appBarLayout.setExpanded(true, false);
                fling = false;
                if (this.dataCenter != null) {
                    this.dataCenter.sendMessage("event_back_to_top", null);
                }
            }
            this.refreshManager.performFloorFling(this.context, this.swipeRefreshLayout, fling);
        }
    }

    private void trackAutoDropDown() {
        Map<String, String> expParams = new HashMap<>();
        // Business params are copied as strings, so exp_type, added afterwards, overwrites any
        // bizParams entry with the same key.
        if (!(this.userTrackModel == null || this.userTrackModel.bizParams == null)) {
            for (Map.Entry<String, Object> entry : this.userTrackModel.bizParams.entrySet()) {
                expParams.put(entry.getKey(), entry.getValue().toString());
            }
        }
        // exp_type is "1" or "2" on first show, depending on Floor2ExpoHelper. After that it is "3" when
        // the compensate type is 1, otherwise "4".
        String compensateType = this.guideView.getExpoCompensateType() == 1 ? "3" : "4";
        expParams.put("exp_type", this.guideView.isFirstShow() ? Floor2ExpoHelper.getInstance().isScrollDownHidden() ? "1" : "2" : compensateType);
        UTTrackerUtil.trackClick("click_auto-drop-down", expParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "drop-down-second";
            }

            @Override
            public String getSpmd() {
                return "2";
            }
        });
    }

    // Returns true unless the app bar behavior reports a zero offset.
    private boolean hasAppBarOffset() {
        ViewGroup.LayoutParams layoutParams = this.appBarLayout.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                return ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() != 0;
            }
        }
        // When the app bar is not under a CoordinatorLayout AppBarLayout.Behavior, the offset
        // cannot be read, so it is treated as scrolled. onGuideClick then expands the bar, sends
        // back-to-top and skips the fling.
        return true;
    }
}
