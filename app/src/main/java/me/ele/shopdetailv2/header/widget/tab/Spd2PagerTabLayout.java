/*
 * Wraps a scrollable CustomTabLayout bound to a ViewPager, bolds the selected tab's text, and
 * fades per-tab decoration views in and out. setupWithViewPager stores the navigation model,
 * selects the starting tab, installs the bolding listener and sets mEnableLayout. The next
 * onLayout in which the tab strip has a width then builds the decoration views once from the
 * model's bars. showDecorViews and hideDecorViews animate those views: the selected tab's view
 * follows the request, while every other view that is not already gone fades out. mAnimatorSet
 * holds the running animation, so each new request cancels the previous one.
 */
package me.ele.shopdetailv2.header.widget.tab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent.tab.CustomTabLayout;
import me.ele.shopdetailv2.model.ItemIdHolder;
import me.ele.shopdetailv2.navigation.ShopNavigation;

public class Spd2PagerTabLayout extends FrameLayout {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The animation set in progress; cancelled before a new one is built so two sets never drive
     * the same alpha.
     */
    private AnimatorSet mAnimatorSet;
    private CustomTabLayout vTab;
    /**
     * Decoration views, read by keys 0 to size-1 and matched with the tab at the same index.
     */
    private SparseArray<View> mDecorList;
    /**
     * While true, the next onLayout with a tab strip of positive width builds the decoration
     * views; it is cleared after that build and set again by setupWithViewPager.
     */
    private boolean mEnableLayout = true;
    /**
     * Navigation model kept from setupWithViewPager for the deferred bindTab call in onLayout.
     */
    private ShopNavigation mTabLayoutVO;

    public Spd2PagerTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public Spd2PagerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spd2PagerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view and takes the CustomTabLayout with id "tab" from it;
        // later methods rely on vTab.
        final View view = inflate(context, R.layout.spd2_layout_pager_tab_shop_v90, this);
        vTab = view.findViewById(R.id.tab);
        vTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
    }

    /**
     * Bolds the tab at index 0, then adds a listener that bolds each newly selected tab and
     * unbolds each unselected one; reselection changes nothing. Each call adds one more listener.
     */
    private void setTabNewStyleV90() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23285")) {
            ipChange.ipc$dispatch("23285", new Object[]{this});
            return;
        }

        setTabSelected(vTab.getTabAt(0), true);

        vTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23220")) {
                    ipChange.ipc$dispatch("23220", new Object[]{this, tab});
                    return;
                }

                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23224")) {
                    ipChange.ipc$dispatch("23224", new Object[]{this, tab});
                    return;
                }

                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23218")) {
                    ipChange.ipc$dispatch("23218", new Object[]{this, tab});
                    return;
                }

            }
        });
    }

    /**
     * Tabs with null text are skipped. Otherwise the text is rebuilt as a SpannableString with a
     * bold or normal style span over its full length, and the flag is then passed on to
     * TabLayoutHelper.
     */
    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23290")) {
            ipChange.ipc$dispatch("23290", new Object[]{this, tab, selected});
            return;
        }

        if (tab == null || tab.getText() == null) {
            return;
        }
        String tabText = tab.getText().toString();
        SpannableString spannableString = new SpannableString(tabText);
        spannableString.setSpan(new StyleSpan(selected ? Typeface.BOLD : Typeface.NORMAL), 0, tabText.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spannableString);
        TabLayoutHelper.setTabSelected(tab, selected);
    }

    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23246")) {
            ipChange.ipc$dispatch("23246", new Object[]{this, onTabSelectedListener});
            return;
        }

        if (vTab != null) {
            vTab.addOnTabSelectedListener(onTabSelectedListener);
        }
    }

    /**
     * A negative position or a missing tab view returns before anything is bound. With three tabs
     * and position 3, no tab is selected and no bolding is installed, but mEnableLayout is still
     * set.
     */
    public void setupWithViewPager(ViewPager viewPager, ItemIdHolder itemIdHolder, ShopNavigation tabLayoutVO, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23299")) {
            ipChange.ipc$dispatch("23299", new Object[]{this, viewPager, itemIdHolder, tabLayoutVO, new Integer(position)});
            return;
        }

        if (position < 0) {
            return;
        }
        if (vTab == null) {
            return;
        }
        mTabLayoutVO = tabLayoutVO;
        // TabLayout creates its tabs from the pager here, so the tab count is only read after this
        // call.
        vTab.setupWithViewPager(viewPager);
        int count = vTab.getTabCount();
        if (count > position) {
            TabLayout.Tab tab = vTab.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
            //选中Tab的粗体处理
            setTabNewStyleV90();
        }
        // Re-arms onLayout, so decoration views are rebuilt for the new model.
        mEnableLayout = true;
    }

    /**
     * A null model leaves mDecorList unchanged; otherwise the views are built against vTab with a
     * height of 36 dp converted to pixels.
     */
    private void bindTab(ShopNavigation tabMO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23257")) {
            ipChange.ipc$dispatch("23257", new Object[]{this, tabMO});
            return;
        }

        if (tabMO != null) {
            mDecorList = TabLayoutHelper.buildScrollToTopViews(vTab, 18, 0, ScreenUtils2.dp2px(36.0f), this, tabMO.bars);
        }
    }

    public void showDecorViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23399")) {
            ipChange.ipc$dispatch("23399", new Object[]{this});
            return;
        }

        animateDecorView(true);
    }

    public void hideDecorViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23271")) {
            ipChange.ipc$dispatch("23271", new Object[]{this});
            return;
        }

        this.animateDecorView(false);
    }

    /**
     * Does nothing when no decoration views exist. Example: three views with tab 1 selected and
     * show true, so view 1 fades in and views 0 and 2 fade out unless they are already GONE.
     */
    public void animateDecorView(boolean show) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23251")) {
            ipChange.ipc$dispatch("23251", new Object[]{this, new Boolean(show)});
            return;
        }

        if (mDecorList == null || mDecorList.size() == 0) {
            return;
        }

        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }

        mAnimatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < mDecorList.size(); i++) {
            View view = mDecorList.get(i);
            if (view == null) {
                continue;
            }

            //选中的Tab按参数显示或隐藏装饰视图，其余Tab一律隐藏
            TabLayout.Tab tab = vTab.getTabAt(i);
            if (tab != null && tab.isSelected()) {
                animatorList.add(createTabAnimator(show, view));
                continue;
            }

            // Views already GONE get no fade, so they never become visible again through this
            // path.
            if (view.getVisibility() == View.GONE) {
                continue;
            }

            animatorList.add(createTabAnimator(false, view));
        }

        // When every view is skipped, the method returns here, leaving a new set that is never
        // started in mAnimatorSet.
        if (animatorList.isEmpty()) {
            return;
        }

        Animator[] animators = new Animator[animatorList.size()];
        mAnimatorSet.playTogether(animatorList.toArray(animators));
        mAnimatorSet.start();
    }

    /**
     * Fades alpha from its current value to 1 or 0 over 300 ms. Starting from the current alpha
     * lets a fade that was cut short continue without a jump.
     */
    public ObjectAnimator createTabAnimator(boolean show, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23262")) {
            return (ObjectAnimator) ipChange.ipc$dispatch("23262", new Object[]{this, new Boolean(show), view});
        }

        ObjectAnimator objectAnimator;
        if (show) {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1f).setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22976")) {
                        ipChange.ipc$dispatch("22976", new Object[]{this, animation});
                        return;
                    }

                    // Made visible at the start so the fade-in can be seen.
                    view.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22973")) {
                        ipChange.ipc$dispatch("22973", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22970")) {
                        ipChange.ipc$dispatch("22970", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22974")) {
                        ipChange.ipc$dispatch("22974", new Object[]{this, animation});
                    }
                }
            });
        } else {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f).setDuration(300);
            objectAnimator.addListener(new Animator.AnimatorListener() {


                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22988")) {
                        ipChange.ipc$dispatch("22988", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22981")) {
                        ipChange.ipc$dispatch("22981", new Object[]{this, animation});
                        return;
                    }

                    // Set to GONE only after the fade-out finishes, so the view is visible while
                    // it fades.
                    view.setVisibility(GONE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22979")) {
                        ipChange.ipc$dispatch("22979", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22985")) {
                        ipChange.ipc$dispatch("22985", new Object[]{this, animation});
                    }
                }
            });
        }
        return objectAnimator;
    }


    /**
     * The decoration views need a measured tab strip, so the build waits for a layout pass in
     * which vTab has width and then runs once until mEnableLayout is set again.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23274")) {
            ipChange.ipc$dispatch("23274", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
            return;
        }

        super.onLayout(changed, left, top, right, bottom);
        if (vTab.getWidth() > 0) {
            if (mEnableLayout) {
                bindTab(mTabLayoutVO);
                mEnableLayout = false;
            }
        }
    }
}
