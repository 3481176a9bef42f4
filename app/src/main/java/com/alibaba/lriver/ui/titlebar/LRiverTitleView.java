/*
 * Builds a vertical title bar from two inflated layouts, a top bar and a bottom strip, and sorts
 * Action objects into left, right, center and bottom panels, tagging each with a location code (0
 * left, 1 right, 2 center, 3 bottom). Every added action is also kept in one shared list, and the
 * bar-wide calls (title, logo, style, background, listeners, lifecycle) reach actions by walking
 * that list and checking which action interfaces each one implements. The current text style,
 * background alpha and subtitle are stored in fields, so actions added later and later height
 * resets still pick them up. Bar height comes from the page-load proxy and is recomputed when a
 * page is attached or a subtitle changes. Each method first checks AndroidInstantRuntime for its
 * key; when supported, the call goes to $ipChange and the body below is skipped.
 */
package com.alibaba.lriver.ui.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.lriver.ui.titlebar.v2.ISubTitleAction;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IBackgroundAction;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * Title bar view with left, right, center and bottom action areas.
 */
public class LRiverTitleView extends LinearLayout implements ITitleView {

    /**
     * Shared dispatch target checked at the top of every method; when
     * AndroidInstantRuntime.support returns true for a method's key, that method forwards its
     * arguments here and returns.
     */
    private static transient IpChange $ipChange;

    private Context mContext;

    /**
     * Bottom strip inflated from its own layout, which holds location-3 actions; it is a separate
     * container from mCenterBottomPanel inside the top bar.
     */
    private ViewGroup mNavigatorBarBottom;
    private LinearLayout mLeftPanel;
    private LinearLayout mRightPanel;
    private LinearLayout mCenterPanel;
    private LinearLayout mCenterLeftPanel;
    private LinearLayout mCenterRightPanel;
    private LinearLayout mCenterBottomPanel;
    private ViewGroup mTitleBar;
    /**
     * Every action added through the add methods, in insertion order, each tagged with its
     * location code; the clear methods prune it by that code, and all broadcast methods iterate
     * it.
     */
    private List<Action> mActions = new ArrayList<>();
    /**
     * Current background of the top bar, null until a drawable or color is set; it is also what
     * getContentBgDrawable returns.
     */
    private Drawable mBgDrawable;
    /**
     * Alpha (0 to 255 in Drawable terms) applied to every background before it is installed; it
     * stays 0 until setTitleBarAlpha is called, so a background set before then is fully
     * transparent.
     */
    private int mAlpha;
    /**
     * Last style from setStyle; the add methods and onShow reapply it so actions created after the
     * style was set still match.
     */
    protected String mTextStyle;
    /**
     * Read by resetBarHeight, which adds the subtitle row height only when this is non-empty.
     */
    private String subTitle;
    /**
     * Set by attachPage and cleared by onDestroy; setSubTile passes it to resetBarHeight, so
     * before attachment the default height is computed with no app.
     */
    protected Page page;

    public LRiverTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LRiverTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LRiverTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Order matters here: both layouts must be inflated into this view before the findViewById
     * lookups, and mTitleBar must exist before its height and padding are set.
     */
    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "58151")) {
            $ipChange.ipc$dispatch("58151", new Object[]{this});
            return;
        }
        this.setId(R.id.triver_title_bar_view);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(android.R.color.white);
        // Inflated first, so as children of this vertical layout the top bar sits above the bottom
        // strip inflated next.
        View.inflate(getContext(), R.layout.lriver_navigationbar, this);
        mTitleBar = (ViewGroup)findViewById(R.id.titlebar);
        View.inflate(getContext(), R.layout.triver_navigatorbar_bottom, this);
        mNavigatorBarBottom = (ViewGroup)findViewById(R.id.titleBarBottom);
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        // The starting height uses no app; attachPage later recomputes it for the page's app
        // through resetBarHeight.
        params.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), (TinyApp) null);
        mTitleBar.setLayoutParams(params);
        // Stays 0 below KitKat, so the bar gets no top padding there.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // correct height for statusBar
            statusBarHeight = CommonUtils.getStatusBarHeight(getContext()) + 0;
            // adjust for miui notched device
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                // Example: a 72 px status bar at density 3 becomes 72 - 9 = 63 px of top padding
                // when the property reads "1".
                statusBarHeight -= (int) CommonUtils.dip2px(getContext(), 3);
            }
        }
        // The status-bar height goes into top padding, left padding is kept, and right and bottom
        // padding are forced to 0.
        mTitleBar.setPadding(mTitleBar.getPaddingLeft(),
                statusBarHeight,
                0, 0);

        mRightPanel = (LinearLayout)findViewById(R.id.right_panel);
        mLeftPanel = (LinearLayout)findViewById(R.id.left_panel);
        mCenterPanel = (LinearLayout)findViewById(R.id.center_panel);
        mCenterLeftPanel = (LinearLayout)findViewById(R.id.center_left_panel);
        mCenterRightPanel = (LinearLayout)findViewById(R.id.center_right_panel);
        mCenterBottomPanel = (LinearLayout)findViewById(R.id.center_bottom_panel);
    }

    @Override
    public Drawable getContentBgDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "58116")) {
            return (Drawable) $ipChange.ipc$dispatch("58116", new Object[]{this});
        }
        return mBgDrawable;
    }

    /**
     * The value is stored as well as applied, so backgrounds installed later through
     * setTitleBarBgDrawable or setTitleBarBgColor take the same alpha.
     */
    public void setTitleBarAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "58196")) {
            $ipChange.ipc$dispatch("58196", new Object[]{this, alpha});
            return;
        }
        mAlpha = alpha;
        if (mBgDrawable != null) {
            mBgDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void clearLeftActions() {
        if (AndroidInstantRuntime.support($ipChange, "58102")) {
            $ipChange.ipc$dispatch("58102", new Object[]{this});
            return;
        }
        // The view list and mActions are pruned separately; the loop runs from the end so removing
        // an entry does not shift indices still to be visited.
        mLeftPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 0) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addLeftAction(final Action action) {
        if (AndroidInstantRuntime.support($ipChange, "58081")) {
            $ipChange.ipc$dispatch("58081", new Object[]{this, action});
            return;
        }
        // A null action is ignored; otherwise the location code is set before the action joins
        // mActions so clearLeftActions can find it.
        if (action != null) {
            action.location = 0;
            mActions.add(action);
            final View actionView = action.getView(getContext());
            mLeftPanel.addView(action.getView(getContext()));
            // Posted so the hit rect is read after layout, when the view has real bounds; reading
            // it right away could give an empty rect.
            mLeftPanel.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "58208")) {
                        $ipChange.ipc$dispatch("58208", new Object[]{this});
                        return;
                    }
                    // The hit rect is widened by 100 px on each side, e.g. a 48x48 icon at (10,10)
                    // gets a touch area from (-90,-90) to (158,158); the panel holds one delegate,
                    // so each new action replaces the previous one's enlarged area.
                    Rect r = new Rect();
                    actionView.getHitRect(r);
                    r.top -= 100;
                    r.bottom += 100;
                    r.left -= 100;
                    r.right += 100;
                    mLeftPanel.setTouchDelegate(new TouchDelegate(r, actionView));
                }
            });
            // Only a non-empty stored style is applied, so an action keeps its own default until
            // setStyle has been called.
            if (!TextUtils.isEmpty(mTextStyle)){
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearRightActions() {
        if (AndroidInstantRuntime.support($ipChange, "58105")) {
            $ipChange.ipc$dispatch("58105", new Object[]{this});
            return;
        }
        // Only location-1 entries leave mActions, mirroring clearLeftActions.
        mRightPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 1) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addRightAction(Action action) {
        if (AndroidInstantRuntime.support($ipChange, "58087")) {
            $ipChange.ipc$dispatch("58087", new Object[]{this, action});
            return;
        }
        // Unlike the left panel, the view is inserted at index 0, so the most recently added right
        // action comes first in the panel's child order.
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            final View actionView = action.getView(getContext());

            mRightPanel.addView(actionView, 0);
            // Same enlarged touch area as the left panel, set after layout; the latest action in
            // the right panel owns the delegate.
            mRightPanel.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "58331")) {
                        $ipChange.ipc$dispatch("58331", new Object[]{this});
                        return;
                    }
                    Rect r = new Rect();
                    actionView.getHitRect(r);
                    r.top -= 100;
                    r.bottom += 100;
                    r.left -= 100;
                    r.right += 100;
                    mRightPanel.setTouchDelegate(new TouchDelegate(r, actionView));
                }
            });
            if (!TextUtils.isEmpty(mTextStyle)){
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Empties all four center panels together, since every center action shares location code 2
     * whatever sub-panel it went into.
     */
    @Override
    public void clearCenterActions() {
        if (AndroidInstantRuntime.support($ipChange, "58099")) {
            $ipChange.ipc$dispatch("58099", new Object[]{this});
            return;
        }
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 2) {
                mActions.remove(i);
            }
        }

        mCenterRightPanel.removeAllViews();
        mCenterLeftPanel.removeAllViews();
        mCenterPanel.removeAllViews();
        mCenterBottomPanel.removeAllViews();

    }

    /**
     * centerPos picks the sub-panel: 0 center-left, 1 center-right, 2 center, 3 center-bottom; any
     * other value attaches no view, yet the action is still styled and recorded under location 2.
     * There is no null check, so action must not be null.
     */
    @Override
    public void addCenterAction(Action action, int centerPos) {
        if (AndroidInstantRuntime.support($ipChange, "58075")) {
            $ipChange.ipc$dispatch("58075", new Object[]{this, action, Integer.valueOf(centerPos)});
            return;
        }
        switch (centerPos) {
            case 2:
                mCenterPanel.addView(action.getView(getContext()));
                break;
            case 3:
                mCenterBottomPanel.addView(action.getView(getContext()));
                break;
            case 0:
                mCenterLeftPanel.addView(action.getView(getContext()));
                break;
            case 1:
                mCenterRightPanel.addView(action.getView(getContext()));
                break;
        }
        if (!TextUtils.isEmpty(mTextStyle)){
            action.setStyle(mTextStyle);
        }

        // The center position is not stored, so clearCenterActions has to empty every center
        // sub-panel.
        action.location = 2;
        mActions.add(action);
    }

    @Override
    public void clearBottomAction() {
        if (AndroidInstantRuntime.support($ipChange, "58095")) {
            $ipChange.ipc$dispatch("58095", new Object[]{this});
            return;
        }
        // Targets the separate bottom strip, not mCenterBottomPanel, which clearCenterActions
        // handles.
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 3) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addBottomAction(Action action) {
        if (AndroidInstantRuntime.support($ipChange, "58071")) {
            $ipChange.ipc$dispatch("58071", new Object[]{this, action});
            return;
        }
        if (action != null) {
            action.location = 3;
            mNavigatorBarBottom.addView(action.getView(getContext()));
            mActions.add(action);
            if (!TextUtils.isEmpty(mTextStyle)){
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Location is not consulted; the view returned by getView is removed from all seven
     * containers, so the caller need not know which area held the action.
     */
    @Override
    public void removeAction(Action action) {
        if (AndroidInstantRuntime.support($ipChange, "58166")) {
            $ipChange.ipc$dispatch("58166", new Object[]{this, action});
            return;
        }
        if (action != null ) {
            mActions.remove(action);
            View view = action.getView(getContext());
            mCenterLeftPanel.removeView(view);
            mCenterPanel.removeView(view);
            mCenterRightPanel.removeView(view);
            mCenterBottomPanel.removeView(view);
            mLeftPanel.removeView(view);
            mRightPanel.removeView(view);
            mNavigatorBarBottom.removeView(view);
        }
    }

    /**
     * The stored alpha is applied before the drawable is installed, so e.g. an alpha of 128 gives
     * a half-transparent background straight away; a null drawable clears the background.
     */
    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "58202")) {
            $ipChange.ipc$dispatch("58202", new Object[]{this, drawable});
            return;
        }
        if (drawable != null) {
            drawable.setAlpha(mAlpha);
        }
        this.mBgDrawable = drawable;
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        // Actions that implement IBackgroundAction receive the same drawable so they can match the
        // bar.
        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction)action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    /**
     * Wraps the color in a new ColorDrawable carrying the stored alpha, then follows the same
     * install and broadcast steps as setTitleBarBgDrawable.
     */
    @Override
    public void setTitleBarBgColor(int color) {
        if (AndroidInstantRuntime.support($ipChange, "58199")) {
            $ipChange.ipc$dispatch("58199", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        ColorDrawable colorDrawable = new ColorDrawable(color);
        colorDrawable.setAlpha(mAlpha);
        mBgDrawable = colorDrawable;
        if (Build.VERSION.SDK_INT < 16) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }
        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction)action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    /**
     * Sets the layout-params height of the top bar only; the bottom strip and the status-bar
     * padding are not touched. resetBarHeight later overwrites this value.
     */
    public void setBarHeight(int barHeight) {
        if (AndroidInstantRuntime.support($ipChange, "58172")) {
            $ipChange.ipc$dispatch("58172", new Object[]{this, Integer.valueOf(barHeight)});
            return;
        }
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        params.height = barHeight;
        mTitleBar.setLayoutParams(params);
    }

    /**
     * Returns the requested layout height, not a measured one, so it reflects the latest
     * setBarHeight or resetBarHeight call even before layout.
     */
    public int getBarHeight() {
        if (AndroidInstantRuntime.support($ipChange, "58113")) {
            return ((Integer) $ipChange.ipc$dispatch("58113", new Object[]{this})).intValue();
        }
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        return params.height;
    }

    /**
     * Forwards to every IAppLogoAction in mActions; with none present the call has no effect.
     */
    @Override
    public void setLogo(String url) {
        if (AndroidInstantRuntime.support($ipChange, "58176")) {
            $ipChange.ipc$dispatch("58176", new Object[]{this, url});
            return;
        }
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction)action).setLogo(url);
            }
        }
    }

    public void setLogo(Drawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "58179")) {
            $ipChange.ipc$dispatch("58179", new Object[]{this, drawable});
            return;
        }
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction)action).setLogo(drawable);
            }
        }
    }

    /**
     * The title is not stored here; only IAppNameAction instances already in mActions receive it.
     */
    @Override
    public void setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "58194")) {
            $ipChange.ipc$dispatch("58194", new Object[]{this, title});
            return;
        }
        for (Action action : mActions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction)action).setName(title);
            }
        }
    }

    /**
     * Each non-empty call adds 16.5 dp to the current height, so calls accumulate: at density 2, a
     * 96 px bar becomes 96 + 33 = 129 px, then 162 px on a second call; at density 3 the 49.5 px
     * is cut to 49 by the int cast. A later resetBarHeight overwrites the added height.
     */
    protected void setTag(String tag) {
        if (AndroidInstantRuntime.support($ipChange, "58192")) {
            $ipChange.ipc$dispatch("58192", new Object[]{this, tag});
            return;
        }
        for (Action action: mActions) {
            if (action instanceof ITagAction) {
                ((ITagAction) action).setTag(tag);
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            setBarHeight(getBarHeight() + (int) CommonUtils.dip2px(mContext, 16.5f));
        }
    }

    /**
     * Only IBackableAction instances in mActions receive the listener, so it must be set after
     * those actions are added.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "58182")) {
            $ipChange.ipc$dispatch("58182", new Object[]{this, listener});
            return;
        }
        for (Action action : mActions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction)action).setOnBackClickListener(listener);
            }
        }
    }

    /**
     * Only actions already present and implementing ICloseableAction get the listener; actions
     * added afterward do not.
     */
    public void setOnCloseClickListener(OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "58185")) {
            $ipChange.ipc$dispatch("58185", new Object[]{this, listener});
            return;
        }
        for (Action action : mActions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction)action).setOnCloseClickListener(listener);
            }
        }
    }

    /**
     * The style is reapplied after onShow so each action ends up with the stored style even if
     * showing it reset its look.
     */
    public void onShow() {
        if (AndroidInstantRuntime.support($ipChange, "58163")) {
            $ipChange.ipc$dispatch("58163", new Object[]{this});
            return;
        }
        for (Action action : mActions) {
            action.onShow();
            //Set text style after action created for later.
            if (!TextUtils.isEmpty(mTextStyle)){
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Clearing page means a later setSubTile computes the height with no app until attachPage is
     * called again.
     */
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "58156")) {
            $ipChange.ipc$dispatch("58156", new Object[]{this});
            return;
        }
        for (Action action : mActions) {
            action.onDestroy();
        }
        page = null;
    }

    public void onHide() {
        if (AndroidInstantRuntime.support($ipChange, "58159")) {
            $ipChange.ipc$dispatch("58159", new Object[]{this});
            return;
        }
        for (Action action : mActions) {
            action.onHide();
        }
    }

    /**
     * Stored before broadcasting so actions added later get the same style from the add methods.
     */
    @Override
    public void setStyle(String textStyle) {
        if (AndroidInstantRuntime.support($ipChange, "58188")) {
            $ipChange.ipc$dispatch("58188", new Object[]{this, textStyle});
            return;
        }
        mTextStyle = textStyle;
        for (Action action: mActions) {
            action.setStyle(textStyle);
        }
    }

    /**
     * Returns the first action in insertion order that is an instance of keyClass, or null when
     * none matches.
     */
    @Override
    public <T> T getAction(Class<T> keyClass) {
        if (AndroidInstantRuntime.support($ipChange, "58107")) {
            return (T) $ipChange.ipc$dispatch("58107", new Object[]{this, keyClass});
        }
        for (Action action : mActions) {
            if (keyClass.isInstance(action)) {
                return (T)action;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change what every broadcast
     * method iterates.
     */
    @Override
    public List<Action> getActions() {
        if (AndroidInstantRuntime.support($ipChange, "58110")) {
            return (List) $ipChange.ipc$dispatch("58110", new Object[]{this});
        }
        return mActions;
    }

    /**
     * Ties the loading indicator to visibility: VISIBLE shows it, while both INVISIBLE and GONE
     * hide it.
     */
    @Override
    public void setVisibility(int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "58204")) {
            $ipChange.ipc$dispatch("58204", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }
        super.setVisibility(visibility);
        ILoadingAction loadingAction = getAction(ILoadingAction.class);
        if (loadingAction != null) {
            if (visibility == VISIBLE) {
                loadingAction.showLoading();
            } else {
                loadingAction.hideLoading();
            }
        }
    }

    /**
     * Acts only when the bar is not already VISIBLE. NULL shows it at full opacity, ALPHA fades it
     * in, TRANS slides it down, and any other type, including null, just makes it visible.
     */
    @Override
    public void showTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        if (AndroidInstantRuntime.support($ipChange, "58206")) {
            $ipChange.ipc$dispatch("58206", new Object[]{this, navigatorBarAnimType});
            return;
        }
        if (getVisibility() != VISIBLE) {
            if (navigatorBarAnimType == NavigatorBarAnimType.NULL) {
                // Alpha is reset to 1 because a previous ALPHA hide leaves the view at alpha 0
                // after it goes GONE.
                setAlpha(1);
                setVisibility(VISIBLE);
                return;
            }
            if (navigatorBarAnimType == NavigatorBarAnimType.ALPHA) {
                // Starts transparent and then becomes visible, so the fade begins from nothing
                // instead of flashing at full opacity.
                setAlpha(0);
                setVisibility(VISIBLE);
                // Over 500 ms the view alpha runs from 0 to 1, eased in and out by the
                // interpolator set below.
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58030")) {
                            $ipChange.ipc$dispatch("58030", new Object[]{this, animation});
                            return;
                        }
                        float value = (float) animation.getAnimatedValue();
                        setAlpha(value);
                    }
                });
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                // These listener methods only forward to $ipChange when supported and otherwise do
                // nothing; the fade needs no end step since the view is already VISIBLE.
                animator.addListener(new Animator.AnimatorListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58217")) {
                            $ipChange.ipc$dispatch("58217", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58213")) {
                            $ipChange.ipc$dispatch("58213", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58212")) {
                            $ipChange.ipc$dispatch("58212", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58215")) {
                            $ipChange.ipc$dispatch("58215", new Object[]{this, animation});
                        }
                    }
                });
                animator.start();
                return;
            }
            if (navigatorBarAnimType == NavigatorBarAnimType.TRANS) {
                // Starts one bar height above its place and moves down to 0, over 500 ms; the
                // height is read when the animation is built.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -getHeight(), 0);

                setAlpha(1);
                setVisibility(VISIBLE);
                translateAnimation.setDuration(500);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58263")) {
                            $ipChange.ipc$dispatch("58263", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58249")) {
                            $ipChange.ipc$dispatch("58249", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58256")) {
                            $ipChange.ipc$dispatch("58256", new Object[]{this, animation});
                        }
                    }
                });

                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                // fillAfter is false so no translation stays applied once the slide ends, leaving
                // the view at its laid-out position.
                translateAnimation.setFillAfter(false);

                startAnimation(translateAnimation);
                return;
            }
            setVisibility(VISIBLE);
            return;
        }
    }

    /**
     * Acts only when the bar is not already GONE; each animated path keeps the view visible while
     * animating and sets GONE at the end, and any other type, including null, hides it at once.
     */
    @Override
    public void hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        if (AndroidInstantRuntime.support($ipChange, "58123")) {
            $ipChange.ipc$dispatch("58123", new Object[]{this, navigatorBarAnimType});
            return;
        }
        if (getVisibility() != GONE) {
            if (navigatorBarAnimType == NavigatorBarAnimType.NULL) {
                // Alpha is reset to 1 so a later show without animation does not bring back a
                // transparent bar.
                setAlpha(1);
                setVisibility(GONE);
                return;
            }
            if (navigatorBarAnimType == NavigatorBarAnimType.ALPHA) {
                // VISIBLE is forced first so a bar that was INVISIBLE can still be seen fading
                // out.
                setAlpha(1);
                setVisibility(VISIBLE);

                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58289")) {
                            $ipChange.ipc$dispatch("58289", new Object[]{this, animation});
                            return;
                        }
                        float value = (float)animation.getAnimatedValue();
                        setAlpha(value);
                    }
                });
                // GONE is set only after the fade ends; the alpha is left at 0, which is why
                // showTitleBar resets it.
                animator.addListener(new AnimatorListenerAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58233")) {
                            $ipChange.ipc$dispatch("58233", new Object[]{this, animation});
                            return;
                        }
                        super.onAnimationEnd(animation);
                        setVisibility(GONE);
                    }
                });
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                return;
            }
            if (navigatorBarAnimType == NavigatorBarAnimType.TRANS) {
                // Slides from its place to one bar height above, then the end callback sets GONE;
                // with fillAfter false the view snaps back but is already hidden.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -getHeight());
                setAlpha(1);
                setVisibility(VISIBLE);
                translateAnimation.setDuration(500);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58313")) {
                            $ipChange.ipc$dispatch("58313", new Object[]{this, animation});
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58298")) {
                            $ipChange.ipc$dispatch("58298", new Object[]{this, animation});
                            return;
                        }
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (AndroidInstantRuntime.support($ipChange, "58308")) {
                            $ipChange.ipc$dispatch("58308", new Object[]{this, animation});
                        }
                    }
                });

                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnimation.setFillAfter(false);

                startAnimation(translateAnimation);
                return;
            }
            setVisibility(GONE);
            return;
        }
    }

    /**
     * resetBarHeight gets the new page as a parameter, so the height uses the new page's app even
     * though the field is set afterwards.
     */
    @Override
    public void attachPage(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "58091")) {
            $ipChange.ipc$dispatch("58091", new Object[]{this, page});
            return;
        }
        resetBarHeight(page);
        this.page = page;
    }

    /**
     * Height is set absolutely from the proxy default, so any extra added by setTag or
     * setBarHeight is dropped; a null page or app passes null to the proxy.
     */
    private void resetBarHeight(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "58168")) {
            $ipChange.ipc$dispatch("58168", new Object[]{this, page});
            return;
        }
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        int barHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), page != null ? page.getApp() : null);
        // The subtitle row height is added only when the center-bottom panel has children and the
        // subtitle is non-empty; e.g. an empty subtitle leaves the default height even with a
        // subtitle action present.
        if (mCenterBottomPanel.getChildCount() > 0 && !TextUtils.isEmpty(subTitle)) {
            barHeight += mTitleBar.getResources().getDimensionPixelSize(R.dimen.lriver_action_bar_sub_height);
        }
        params.height = barHeight;
        mTitleBar.setLayoutParams(params);
    }

    /**
     * The field is written before resetBarHeight because that method reads it to decide on the
     * extra row height.
     */
    public void setSubTile(String subTitle) {
        if (AndroidInstantRuntime.support($ipChange, "58190")) {
            $ipChange.ipc$dispatch("58190", new Object[]{this, subTitle});
            return;
        }
        this.subTitle = subTitle;
        resetBarHeight(page);
        // ISubTitleAction instances receive the text through setName, the same method name used
        // for the main title.
        for (Action action : mActions) {
            if (action instanceof ISubTitleAction) {
                ((ISubTitleAction) action).setName(subTitle);
            }
        }
    }

    public void resetTitleWidth() {
        if (AndroidInstantRuntime.support($ipChange, "58170")) {
            $ipChange.ipc$dispatch("58170", new Object[]{this});
            return;
        }
        // Posted so the right panel has been laid out and reports a real width.
        mRightPanel.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "58280")) {
                    $ipChange.ipc$dispatch("58280", new Object[]{this});
                    return;
                }
                // Size the center panel from the right panel's current width
                int screenWidth = ScreenUtil.getScreenWidth();
                ViewGroup.LayoutParams lp = mCenterPanel.getLayoutParams();
                int rightWidth =mRightPanel.getWidth();
                // The center width leaves room for the right panel's width on both sides: on a
                // 1080 px screen with a 200 px right panel it becomes 1080 - 400 = 680; when the
                // right panel width is 0 it falls back to half the screen, 540.
                lp.width = rightWidth > 0 ? screenWidth - rightWidth * 2 : screenWidth / 2;
                mCenterPanel.setLayoutParams(lp);
            }
        });
    }

    /**
     * Returns this view, so callers get the whole title bar, bottom strip included.
     */
    @Override
    public View getContentView() {
        if (AndroidInstantRuntime.support($ipChange, "58120")) {
            return (View) $ipChange.ipc$dispatch("58120", new Object[]{this});
        }
        return this;
    }
}
