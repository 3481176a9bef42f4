/*
 * Shows building-usage guide pages as a dimmed, zoom-in overlay that the user pages through and
 * then dismisses. onCreate sizes the pager from the screen height, starts the open animation and
 * asks the presenter for pages. The presenter replies through showGuidePages, which rebuilds one
 * indicator dot per page and sets up the pager adapter, while the page-change listener keeps the
 * selected dot in step with the pager. The close button, a mask tap and a back press all go
 * through hideAnimation, which reverses the open animation and only then finishes with no window
 * transition.
 */
package me.ele.breakfast.ui.building;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import me.ele.ActivityBuildingUseGuideBinding;
import me.ele.ScreenUtils;
import me.ele.ResourceUtils;
import me.ele.ClickTracker;
import me.ele.breakfast.R;
import me.ele.breakfast.ui.base.mvp.MvpActivity;
import me.ele.GuidePage;

public class BuildingUseGuideActivity extends MvpActivity<GuidePresenter, GuidePresenter.GuideView> implements GuidePresenter.GuideView {

    /**
     * Alpha of the mask when the guide is fully shown; the open animation fades from 0 to this
     * value and the close animation fades back to 0.
     */
    private static final float DIM_ALPHA = 0.6f;
    private static final int DOT_SIZE = 10;
    private static final int DOT_SPACING = 15;
    static final int MAX_VISIBLE_DOTS = 100;
    private static final float HEIGHT_RATIO = 0.8333f;
    private ActivityBuildingUseGuideBinding binding;
    private int pageHeight;
    @Nullable
    private GuidePagerAdapter pagerAdapter;

    @Override
    protected void bindContentView() {
        this.binding = (ActivityBuildingUseGuideBinding) DataBindingUtil.setContentView(this, R.layout.bf_activity_building_use_guide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages take 0.8333 of the screen height; for example, 1920 px gives (int) 1599.9 = 1599
        // px. This runs before initViews, which sizes the pager from it.
        this.pageHeight = (int) (HEIGHT_RATIO * ((float) ScreenUtils.getScreenHeight()));
        // The open animation starts before the views are wired; the content scales from 0 to 1 on
        // both axes while the mask fades in.
        showAnimation();
        initViews();
        loadData();
    }

    private void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuildingUseGuideActivity.this.hideAnimation();
                try {
                    ClickTracker.tap(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.binding.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuildingUseGuideActivity.this.hideAnimation();
                try {
                    ClickTracker.tap(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Walks every indicator child and selects only the one whose index equals the page
                // position, so dot order must match page order; non-ImageView children are
                // skipped.
                for (int i = BuildingUseGuideActivity.this.binding.indicatorLayout.getChildCount() - 1; i >= 0; i--) {
                    View view = BuildingUseGuideActivity.this.binding.indicatorLayout.getChildAt(i);
                    if (view instanceof ImageView) {
                        ((ImageView) view).setSelected(i == position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // -1 is MATCH_PARENT width; the height is the page height plus 100 dp converted to pixels.
        final RelativeLayout.LayoutParams pagerLp = new RelativeLayout.LayoutParams(-1, this.pageHeight + ScreenUtils.dp2px(100.0f));
        this.binding.viewPager.setLayoutParams(pagerLp);
    }

    private void loadData() {
        if (this.presenter != null) {
            this.presenter.start();
        }
    }

    private void showAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        // The duration comes from an integer resource that hideAnimation also uses, so opening and
        // closing take equally long.
        set.setDuration((long) ResourceUtils.getInteger(R.integer.bf_dish_detail_anim_duration));
        set.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.binding.maskView, "alpha", new float[]{0.0f, DIM_ALPHA}), ObjectAnimator.ofFloat(this.binding.contentLayout, "scaleX", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(this.binding.contentLayout, "scaleY", new float[]{0.0f, 1.0f})});
        set.start();
    }

    private void hideAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.setDuration((long) ResourceUtils.getInteger(R.integer.bf_dish_detail_anim_duration));
        set.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.binding.maskView, "alpha", new float[]{DIM_ALPHA, 0.0f}), ObjectAnimator.ofFloat(this.binding.contentLayout, "scaleX", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(this.binding.contentLayout, "scaleY", new float[]{1.0f, 0.0f})});
        // finish is deferred until the close animation ends, and the overridden finish then drops
        // the window transition.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BuildingUseGuideActivity.this.finish();
            }
        });
        set.start();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish at once; it plays the close animation, which finishes when it ends.
        hideAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations, so no system transition runs after the custom close
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showGuidePages(@NonNull List<GuidePage> pages) {
        // Indicators are rebuilt on every call, but the adapter is created only on the first call
        // with that list; later calls pass no list and only call notifyDataSetChanged.
        buildIndicators(pages);
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
            return;
        }
        this.pagerAdapter = new GuidePagerAdapter(pages, this.pageHeight);
        this.binding.viewPager.setAdapter(this.pagerAdapter);
    }

    private void buildIndicators(@NonNull List<GuidePage> pages) {
        this.binding.indicatorLayout.removeAllViews();
        // Each dot is 10 dp square with a 15 dp right margin, and all dots share one LayoutParams;
        // the first dot starts selected to match page 0.
        int size = ScreenUtils.dp2px(10.0f);
        final LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(size, size);
        dotLp.setMargins(0, 0, ScreenUtils.dp2px(15.0f), 0);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(this);
            dot.setLayoutParams(dotLp);
            dot.setBackgroundResource(R.drawable.bf_building_use_guide_vp_point_selector);
            dot.setSelected(i == 0);
            this.binding.indicatorLayout.addView(dot);
        }
    }
}
