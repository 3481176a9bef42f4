/*
 * Builds a page container with an optional bottom tab bar from the PrefetchConfig2 in the
 * arguments, and shows or hides that bar instantly (type 0), by fading (1) or by sliding (2). Both
 * the tab bar's top margin and the page container's bottom margin are derived in applyTabBarOffset
 * from tabBarHeight and one offset: offset tabBarHeight means fully shown and 0 means fully
 * hidden. The single animator field serialises the animations, so a show or hide requested while
 * one runs returns false. The change listener must be set before onCreateView, because it is
 * handed to the TabBar only there.
 */
package me.ele.android.elmlegocontainer.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.tao.log.TLog;

import me.ele.R;
import me.ele.android.elmlegocontainer.holder.RootViewController;
import me.ele.android.elmlegocontainer.util.CommonUtils2;
import me.ele.android.elmlegocontainer.view.TabBar;
import me.ele.pkg_sdk.model.PrefetchConfig2;
import me.ele.pkg_sdk.model.TabBarModel;

public class TabFragment extends Fragment {

    private static final String TAG = TabFragment.class.getSimpleName();

    private TabBar tabBar;
    /**
     * Null until onCreateView and again after onDestroyView; applyTabBarOffset skips the page
     * margin while it is null.
     */
    FrameLayout pageContainer;

    /**
     * Tab bar height in pixels, fixed in onCreateView and used as both the layout height and the
     * full offset.
     */
    private int tabBarHeight;
    private ValueAnimator animator;
    private RootViewController appController;
    private TabBar.OnTabChangeListener tabChangeListener;

    public void setOnTabChangeListener(TabBar.OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    /**
     * Returns true when the bar is already visible or the requested change was applied or started;
     * returns false with no bar, a running animation or an unknown type.
     */
    public boolean showTabWithAnimation2(final int animationType, int animationDuration) {
        TLog.logi("ELMLego", TAG, "showTabWithAnimation(" + animationType + ", " + animationDuration + ");");
        if (tabBar == null) {
            TLog.loge("ELMLego", TAG, "tab bar is null");
            return false;
        }
        if (animator != null && animator.isRunning()) {
            TLog.logi("ELMLego", TAG, "animation is running");
            return false;
        }
        // This check comes before the type is validated, so an unknown type still returns true
        // when the bar is already visible.
        if (tabBar.getVisibility() == View.VISIBLE) {
            TLog.logi("ELMLego", TAG, "tab bar has shown");
            return true;
        }
        switch (animationType) {
            case 0:
                tabBar.setVisibility(View.VISIBLE);
                tabBar.setAlpha(1f);
                // Full offset: tab bar top margin 0, page bottom margin tabBarHeight.
                applyTabBarOffset(tabBar, tabBarHeight);
                break;
            case 1:
                tabBar.setVisibility(View.VISIBLE);
                applyTabBarOffset(tabBar, tabBarHeight);
                // Fade: the margins jump to the shown state at once and only alpha animates from 0
                // to 1; alpha is not reset beforehand, so the first animation frame sets it.
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float alpha = (float) valueAnimator.getAnimatedValue();
                        tabBar.setAlpha(alpha);
                    }
                });
                animator.setDuration(animationDuration);
                animator.start();
                break;
            case 2:
                tabBar.setVisibility(View.VISIBLE);
                tabBar.setAlpha(1f);
                // Slide: the offset animates from 0 to tabBarHeight. With a 147 px bar, a frame at
                // offset 73 gives a top margin of 74 and a page bottom margin of 73.
                animator = ValueAnimator.ofInt(0, tabBarHeight);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int offset = (int) valueAnimator.getAnimatedValue();
                        applyTabBarOffset(tabBar, offset);
                    }
                });
                animator.setDuration(animationDuration);
                animator.start();
                break;
            default:
                TLog.loge("ELMLego", TAG, "unexpected animation type.");
                return false;
        }
        return true;
    }

    public boolean hideTabWithAnimation2(final int animationType, int animationDuration) {
        TLog.logi("ELMLego", TAG, "hideTabWithAnimation(" + animationType + ", " + animationDuration + ");");
        if (tabBar == null) {
            TLog.loge("ELMLego", TAG, "tab bar is null");
            return false;
        }
        if (animator != null && animator.isRunning()) {
            TLog.logi("ELMLego", TAG, "animation is running");
            return false;
        }
        // Only GONE counts as hidden, so an INVISIBLE bar goes through the switch.
        if (tabBar.getVisibility() == View.GONE) {
            TLog.logi("ELMLego", TAG, "tab bar has gone");
            return true;
        }
        switch (animationType) {
            case 0:
                tabBar.setVisibility(View.GONE);
                applyTabBarOffset(tabBar, 0);
                break;
            case 1:
                // With alpha already at 0 nothing starts and visibility stays as it is, yet the
                // method still returns true.
                if (tabBar.getAlpha() != 0) {
                    animator = ValueAnimator.ofFloat(tabBar.getAlpha(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float alpha = (float) valueAnimator.getAnimatedValue();
                            tabBar.setAlpha(alpha);
                            // The final animated value equals the end value 0f, so hiding and
                            // resetting the offset happen on the last frame.
                            if (alpha == 0f) {
                                tabBar.setVisibility(View.GONE);
                                applyTabBarOffset(tabBar, 0);
                            }
                        }
                    });
                    animator.setDuration(animationDuration);
                    animator.start();
                }
                break;
            case 2:
                // Tests the laid-out height rather than tabBarHeight, so a bar that has not been
                // measured yet starts no animation.
                if (tabBar.getHeight() != 0) {
                    animator = ValueAnimator.ofInt(tabBarHeight, 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int offset = (int) valueAnimator.getAnimatedValue();
                            applyTabBarOffset(tabBar, offset);
                            // Margins were already reset by the call above at offset 0, so only
                            // visibility is left to change.
                            if (offset == 0) {
                                tabBar.setVisibility(View.GONE);
                            }
                        }
                    });
                    animator.setDuration(animationDuration);
                    animator.start();
                }
                break;
            default:
                TLog.loge("ELMLego", TAG, "unexpected animation type.");
                return false;
        }
        return true;
    }

    /**
     * destroy view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing tabBar makes later show and hide calls log an error and return false.
        if (tabBar != null){
            tabBar.destory();
            tabBar = null;
        }
        pageContainer = null;
    }

    /**
     * destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tabChangeListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        Bundle bundle = getArguments();
        // Without a context or arguments, no container is built and the base implementation's view
        // is returned.
        if (context == null || bundle == null) {
            TLog.loge("ELMLego", TAG, "TabFragment onCreateView failed.");
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        FrameLayout rootLayout = new FrameLayout(context);

        // The controller is looked up by a long id from the arguments; a missing key reads as 0.
        appController = RootViewController.getController(bundle.getLong("RootViewControllerInstanceId"));
        PrefetchConfig2 page = (PrefetchConfig2) bundle.getSerializable("key_page_model");

        // appController stays assigned even when this early return is taken.
        if (page == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        FrameLayout tabBarContainer = null;
        boolean showTabBar = shouldShowTabBar(page.tabBar);
        if (showTabBar) {
            int tabSize = page.tabBar.items.size();
            tabBarContainer = new FrameLayout(context);
            tabBar = new TabBar(context);
            tabBar.setPenetrateEnable(false);
            tabBar.setAppController(appController);
            tabBar.init(page);
            // An out-of-range selectedIndex falls back to 0; for example, index 3 with 3 items
            // selects item 0.
            tabBar.setSelected(page.tabBar.selectedIndex >= 0 && page.tabBar.selectedIndex < tabSize ? page
                .tabBar.selectedIndex : 0);
            tabBar.setId(R.id.tab_bar_view);
            tabBar.setOnTabChangeListener(tabChangeListener);

            // A positive model height is read as rpx; otherwise the bar defaults to 49 dp.
            tabBarHeight = page.tabBar.height > 0 ? CommonUtils2.rpxToPx(context, page.tabBar.height) : CommonUtils2
                .dpToPx(context, 49);
            FrameLayout.LayoutParams tabBarLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                tabBarHeight);
            tabBarLp.gravity = Gravity.BOTTOM;
            tabBarContainer.setId(R.id.tab_bar_container);
            tabBarContainer.addView(tabBar, tabBarLp);
        }

        pageContainer = new FrameLayout(context);
        pageContainer.setId(R.id.page_fragment_container);

        FrameLayout.LayoutParams fragmentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // Reserves tabBarHeight at the bottom of the page so the content starts in the same state
        // as a fully shown offset.
        if (tabBar != null) {
            fragmentLp.setMargins(0, 0, 0, tabBarHeight);
        }
        rootLayout.addView(pageContainer, fragmentLp);
        if (showTabBar) {
            // Added after the page container, so the full-size tab bar container is drawn above
            // it, with the bar pinned to its bottom by gravity.
            rootLayout.addView(tabBarContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return rootLayout;
    }

    /**
     * Returns false for a null model, null items or fewer than two items, so a single-tab page
     * gets no bar.
     */
    private boolean shouldShowTabBar(TabBarModel tabBar) {
        if (tabBar == null) {
            return false;
        }
        if (tabBar.items == null) {
            return false;
        }
        if (tabBar.items.size() < 2) {
            return false;
        }
        return true;
    }

    /**
     * Sets the tab bar's top margin to tabBarHeight − offset and the page's bottom margin to
     * offset. For example, with height 147: offset 0 gives 147 and 0, and offset 147 gives 0 and
     * 147. The parameter shadows the field, which is checked separately before the page margin is
     * touched.
     */
    private void applyTabBarOffset(View tabBar, int offset) {
        if(tabBar != null){
            ViewGroup.LayoutParams tabBarParams = tabBar.getLayoutParams();
            if (tabBarParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tabBarParams).setMargins(0, tabBarHeight - offset, 0, 0);
                tabBar.requestLayout();
            }

            if (this.tabBar != null && pageContainer != null) {
                ViewGroup.LayoutParams fragmentContainer = pageContainer.getLayoutParams();
                if (fragmentContainer instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) fragmentContainer).setMargins(0, 0, 0, offset);
                    pageContainer.requestLayout();
                }
            }
        }
    }

}
