/*
 * Shows ad cards in a horizontal pager and can play a one-time slide-up guide over it. initView
 * runs the base setup, then wires the RecyclerView to a CubicPagerLayoutManager with orientation 0
 * and a RewardDrawAdapter. The adapter receives the touch point when it is built, so setTouchPoint
 * must run before initView. The guide view is looked up only if guideEnabled is already true at
 * init. scheduleGuide then shows it once, and hideGuide removes it after three seconds or on
 * pause.
 */
package com.lorradex.endcard;

import android.view.View;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.CellHolder;
import com.lorradex.ej.RecyclerView;
import com.lorradex.reward2.CubicPagerLayoutManager;
import com.lorradex.reward2.RewardDrawAdapter;
import com.lorradex.reward2.RewardDrawRecyclerView;
import com.lorradex.reward2.RewardGuideSlideUp;

@VersionInfo(version = {0, 1, 360, 72})
public class RewardDrawLayout extends BaseRewardPage {
    public RewardDrawRecyclerView recyclerView;
    public CubicPagerLayoutManager layoutManager;
    public RewardDrawAdapter adapter;
    public RewardGuideSlideUp slideUpGuide;
    public float touchX;
    public float touchY;
    // Works as a one-shot flag: the first display and every hideGuide call clear it, so the guide
    // appears at most once per page.
    public boolean autoSlideEnabled = true;
    public boolean guideShowing;
    public boolean guideEnabled = false;

    public RewardDrawLayout(TTBaseVideoActivity activity, CellHolder adModel, boolean isRewarded) {
        super(activity, adModel, isRewarded);
    }

    // The array must have at least two elements, x first and then y.
    public void setTouchPoint(float[] point) {
        touchX = point[0];
        touchY = point[1];
    }

    @Override
    public void initView() {
        super.initView();
        // Unlike the base class, this dereferences rootView directly, so the root view must have
        // been found.
        recyclerView = rootView.findViewById(2114387885);
        layoutManager = new CubicPagerLayoutManager(activity, 0, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RewardDrawAdapter(activity, touchX, touchY);
        recyclerView.setAdapter(adapter);
        if (guideEnabled) {
            slideUpGuide = rootView.findViewById(2114387966);
            slideUpGuide.buildAnimations();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RewardDrawAdapter getAdapter() {
        return adapter;
    }

    public CubicPagerLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void scheduleGuide() {
        if (!guideEnabled || !autoSlideEnabled) {
            return;
        }
        // Even with zero delay, the show step runs on a later message-loop pass. The flags are
        // checked again because a pause or hideGuide in between clears autoSlideEnabled.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!guideEnabled || !autoSlideEnabled) {
                    return;
                }
                autoSlideEnabled = false;
                ViewUtils2.setVisibility(slideUpGuide, View.VISIBLE);
                slideUpGuide.getSlideUpAnimatorSet().start();
                guideShowing = true;
                // The guide hides itself 3000 ms after it starts showing.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideGuide();
                    }
                }, 3000L);
            }
        }, 0L);
    }

    // Always blocks any later auto display, even if the guide never showed; views are hidden and
    // animations cancelled only while guideShowing is true.
    public void hideGuide() {
        if (!guideEnabled) {
            return;
        }
        autoSlideEnabled = false;
        if (guideShowing) {
            ViewUtils2.setVisibility(slideUpGuide, View.GONE);
            if (slideUpGuide != null) {
                slideUpGuide.cancelAnimations();
            }
            guideShowing = false;
        }
    }

    public void setScrollEnabled(boolean enabled) {
        if (layoutManager == null) {
            return;
        }
        layoutManager.setScrollEnabled(false);
    }

    // Pausing hides a visible guide and stops a pending one from appearing.
    @Override
    public void onPause() {
        super.onPause();
        hideGuide();
    }
}
