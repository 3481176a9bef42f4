/*
 * Hosts a single CommonKbTitle child, always a KbTitleBarNew, and turns AppBarLayout scrolling
 * into the ratio that child uses for its transition. Construction creates the child and sizes this
 * view for the status bar. Attaching to an AppBarLayout parent registers an offset listener, and
 * detaching removes it. Each offset change updates canRefresh, computes a 0..1 collapse ratio,
 * forwards it to the child and, in immersive mode, tints the app bar background. City, search and
 * destroy calls go straight to the child, and setTransitionStatus filters out repeated ratios
 * using mLastTransitionRatio.
 */
package me.ele.warlock.o2okb.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.ViewParent;

import me.ele.warlock.o2okb.invoke.IFrameworkInvoke;
import me.ele.warlock.o2okb.location.cityselect.CityVO;
import me.ele.warlock.o2okb.statusbar.StatusBarCompat;

public class KbTitleBarView extends AbstractTitleBarView {

    private static final int STYLE_SINGLE = 0;
    private static final int STYLE_HOT_MULTI = 1;
    private static final int STYLE_IMME_MULTI = 2;

    // 状态栏是否可以下拉刷新 滑到顶部
    private boolean canRefresh = false;
    private boolean immersiveMode = false;
    // 滑动状态
    int mLastOffset = Integer.MAX_VALUE;
    private boolean hasHotWords = false;
    private int titleStyle = STYLE_SINGLE;
    // top bar 高度
    private int titleBarHeight;

    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;
    CommonKbTitle mKbTitle;
    private IFrameworkInvoke mFrameworkInvoke;
    int customTitleBarColor;
    /**
     * NaN marks that no status has been accepted yet. Float.compare treats NaN as equal to NaN, so
     * setTransitionStatus reports any real value as a change but a NaN value as none.
     */
    private float mLastTransitionRatio = Float.NaN;

    public KbTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // mFrameworkInvoke is still null here, so the child first gets a null callback;
        // setCityChangedInvoke supplies the real one later.
        doSwitchTitleBar();
    }

    public KbTitleBarView(Context context){
        this(context, null);
    }


    /**
     * Immersive takes precedence over hot words: (true, any) gives 2, (false, true) gives 1 and
     * (false, false) gives 0.
     */
    private int getTitleStyle(boolean immersiveMode, boolean hasHotWords) {
    return immersiveMode ? STYLE_IMME_MULTI : (hasHotWords ? STYLE_HOT_MULTI : STYLE_SINGLE);
  }


    private void doSwitchTitleBar() {
        // 创建new
        if (getChildCount() > 0) {
            removeAllViews();
        }

            mKbTitle = new KbTitleBarNew(getContext());

        mKbTitle.offerCallBack(mFrameworkInvoke);
        addView(mKbTitle);

        // 高度不同,需要重新初始化
        initStatusHeight();
    }

    /**
     * Padding and minimum height depend on the child's sizes, so this runs after the child is
     * created. When StatusBarCompat reports support, the status bar height becomes top padding and
     * is added to the minimum: a 120 px header with a 72 px status bar gives padding 72 and
     * minimum 192. Otherwise there is no padding and the minimum is the header alone.
     */
    private void initStatusHeight() {
        int minHeight = mKbTitle.getMinHeaderHeight();
        titleBarHeight = mKbTitle.getTitleHeight();
        if (StatusBarCompat.isCompatible()) {
            int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
            setPadding(0, statusBarHeight, 0, 0);
            setMinimumHeight(minHeight + statusBarHeight);
        } else {
            setPadding(0, 0, 0, 0);
            setMinimumHeight(minHeight);
        }
        // With an AppBarLayout parent, the bar snaps without animation to whichever state is
        // nearer. Offset -100 over range 300 is -0.33, so it expands; -150 over 300 is exactly
        // 0.5, so it collapses. When called from the constructor there is no parent yet, so this
        // step is skipped.
        ViewParent viewParent = getParent();
        if (viewParent instanceof AppBarLayout) {
            AppBarLayout appBar = (AppBarLayout) viewParent;
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                float offset = ((AppBarLayout.Behavior) behavior).getTopAndBottomOffset() * 1.0f
                    / appBar.getTotalScrollRange();
                appBar.setExpanded(Math.abs(offset) < 0.5f, false);
            }
        }
    }

    @Override
    public void setCityChangedInvoke(IFrameworkInvoke invoke) {
            // Stored so doSwitchTitleBar can hand it to each newly created child; the current
            // child also receives it now.
            mFrameworkInvoke = invoke;
            mKbTitle.offerCallBack(invoke);

    }


    @Override
    public void setUiCity(String cityName, String cityCode, String cityId) {
        if (mKbTitle != null) {
            mKbTitle.setUiCity(cityName, cityCode, cityId);
        }
    }

    @Override
    public void cleanUICity() {
        if (mKbTitle != null) {
            mKbTitle.cleanUICity();
        }
    }

    @Override
    public void setSearchHint(String hint, String schemaUrl) {
        if (mKbTitle != null) {
            mKbTitle.setSearchHint(hint, schemaUrl);
        }
    }

    @Override
    public void showCitySelectActivity(boolean backToRootActivity, int reqCode) {
        if (mKbTitle != null) {
            mKbTitle.showCitySelectActivity(backToRootActivity, reqCode);
        }
    }

    public CityVO getCity() {
        // mKbTitle is assigned in the constructor, so it is present for any call after
        // construction.
        return mKbTitle.getCity();
    }

    public void destroyCitySelectActivity() {
        mKbTitle.destroyCitySelectActivity();
    }

    @Override
    public void onDestroy() {
        // Destroying this view closes any city selection screen through the child.
        destroyCitySelectActivity();
    }

    @Override
    public void reset() {
        // Clears the stored ratio, so the next setTransitionStatus call with a real value returns
        // true.
        mLastTransitionRatio = Float.NaN;
    }

    @Override
    public boolean setTransitionStatus(float value, int transitionType) {
        // Returns false when value equals the last accepted one: 0.5 then 0.5 gives true then
        // false. transitionType is ignored.
        if(Float.compare(value, mLastTransitionRatio) == 0){
            return false;
        }
        mLastTransitionRatio = value;
        return true;
    }

    public void setImmersiveMode(boolean immersive) {
        this.immersiveMode = immersive;
    }

    public void changeTextColor(int color) {
        // Kept for the immersive background tint in the offset listener; the child receives the
        // colour too.
        this.customTitleBarColor = color;
        mKbTitle.changeTextColor(color);
    }

    @Override
    public void updateMyLorrezoPageFlag(boolean unReadMessages) {
        // empty impl
    }

    @Override
    public void updateVoiceSearchVisibility() {
        mKbTitle.updateVoiceSearchVisibility();
    }

    @Override
    public void refreshMineHotStatus(boolean isForceRefresh) {
    }

    @Override
    public int getTitleBarHeight() {
        return titleBarHeight;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent viewParent = getParent();
        if (viewParent instanceof AppBarLayout) {
            // Created once and reused, so repeated attach and detach cycles add and remove the
            // same listener instance.
            if (mOnOffsetChangedListener == null) {
                mOnOffsetChangedListener = new OffsetUpdateListener();
            }
            ((AppBarLayout) viewParent).addOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed on detach to match the registration made on attach, so the app bar keeps no
        // listener for a detached view.
        ViewParent viewParent = getParent();
        if (mOnOffsetChangedListener != null && viewParent instanceof AppBarLayout) {
            ((AppBarLayout) viewParent).removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean canRefresh() {
        return canRefresh;
    }

    class OffsetUpdateListener implements AppBarLayout.OnOffsetChangedListener{

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // Repeated offsets are ignored, so the child sees only actual changes.
            if (mLastOffset == offset) {
                return;
            }
            mLastOffset = offset;
            // Refresh is allowed only while the bar sits fully expanded, at offset 0 or above.
            canRefresh = offset >= 0;
            // Collapse ratio: offset -150 with scroll range 300 gives 0.5, offset 0 gives 0, and
            // anything past the range clamps to 1.
            float transitionRatio = CommonKbTitle.clamp(-offset * 1f / appBarLayout.getTotalScrollRange(), 0f, 1f);
            // True while the visible part, height plus the negative offset, still reaches the
            // suggested minimum. Height 300 at offset -150 leaves 150, which is below a 192
            // minimum, so the result is false.
            boolean aboveMinHeight = getHeight() + offset < getSuggestedMinimumHeight() ? false : true;
            mKbTitle.onOffsetChanged(appBarLayout, offset, transitionRatio, aboveMinHeight);
            if  (immersiveMode) {
                // Background alpha follows the ratio: 0 keeps it transparent, 0.5 gives
                // Math.round(127.5) = 128, and 1 gives 255. The colour comes from
                // customTitleBarColor, which stays 0 until changeTextColor sets it.
                appBarLayout.setBackgroundColor(ColorUtils.setAlphaComponent(customTitleBarColor,
                    Math.round(transitionRatio * 255)));
            }
        }
    }
}
