/*
 * A Vertical LinearLayout that builds an app's navigation bar from two inflated layouts: a top bar
 * with left, right and three center panels, and a bottom strip. Callers add Action objects to
 * these panels; each Action's view is attached and the Action is recorded in mActions with a
 * location code (0 left, 1 right, 2 center, 3 bottom). Later calls for logo, title, tag,
 * listeners, style, background and lifecycle events are passed to every recorded Action that
 * implements the matching interface. The class also shows and hides the whole bar with no
 * animation, a fade or a slide, and sizes the top bar through IPageLoadProxy.
 */
package com.alibaba.triver.kit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.orange.TROrangeController;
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

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class TRiverTitleView extends LinearLayout implements ITitleView {

    /**
     * Only the (Context, String) constructor sets this before init(), so the landscape check in
     * init() sees null for every other constructor.
     */
    protected String mAppId;

    private ViewGroup mTitleBar;

    private ViewGroup mNavigatorBarBottom;

    private LinearLayout mLeftPanel;

    private LinearLayout mCenterPanel;

    private LinearLayout mCenterLeftPanel;

    private LinearLayout mCenterRightPanel;

    private LinearLayout mRightPanel;

    /**
     * Every added Action in insertion order; its location field records which panel holds its
     * view, and the clear methods filter on that field.
     */
    private List<Action> mActions = new ArrayList<>();

    /**
     * Last style given to setStyle; each Action added afterwards and each onShow() reapplies it,
     * so late-added actions match the rest.
     */
    protected String mTextStyle;

    private Context mContext;

    private Drawable mBgDrawable;

    /**
     * Alpha (0 to 255, as Drawable.setAlpha takes) applied to each new background. It starts at 0,
     * so a background set before setTitleBarAlpha is fully transparent.
     */
    private int mAlpha;

    public TRiverTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TRiverTitleView(Context context, String appId) {
        super(context);
        mContext = context;
        this.mAppId = appId;
        init();
    }

    public TRiverTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TRiverTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflates both layouts into this view in order, so the title bar sits above the bottom strip,
     * then sizes the bar and caches the panels that the add and clear methods use.
     */
    private void init() {
        this.setId(R.id.triver_title_bar_view);
        setOrientation(VERTICAL);
        setBackgroundResource(android.R.color.white);

        View.inflate(getContext(), R.layout.triver_navigationbar, this);
        mTitleBar = findViewById(R.id.titlebar);

        View.inflate(getContext(), R.layout.triver_navigatorbar_bottom, this);
        mNavigatorBarBottom = findViewById(R.id.titleBarBottom);

        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        // No page is known yet, so the default height is asked for with a null app; attachPage
        // later asks again with the page's app.
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), null);
        mTitleBar.setLayoutParams(layoutParams);
        int topPadding = 0;
        // Top padding leaves room for the status bar, skipped when landscape is enabled for mAppId
        // or the SDK is below KitKat.
        if (!TROrangeController.enableLandScape(mAppId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //状态栏高度
            topPadding = 0 + CommonUtils.getStatusBarHeight(getContext());
            // When the system property read here equals "1", the padding is reduced by 3dp; with a
            // 75px status bar at density 3 that gives about 66px.
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                topPadding = topPadding - CommonUtils.dip2px(getContext(), 3f);
            }
        }

        // The left padding is kept, while top is replaced and right and bottom are forced to 0.
        mTitleBar.setPadding(mTitleBar.getPaddingLeft(), topPadding, 0, 0);

        mRightPanel = findViewById(R.id.right_panel);
        mLeftPanel = findViewById(R.id.left_panel);
        mCenterPanel = findViewById(R.id.center_panel);
        mCenterLeftPanel = findViewById(R.id.center_left_panel);
        mCenterRightPanel = findViewById(R.id.center_right_panel);
    }

    @Override
    public Drawable getContentBgDrawable() {
        return mBgDrawable;
    }

    /**
     * Stores the alpha for later backgrounds and applies it to the current one at once; progress
     * is passed through unchecked.
     */
    public void setTitleBarAlpha(int progress) {
        mAlpha = progress;
        if (mBgDrawable != null) {
            mBgDrawable.setAlpha(progress);
        }
    }

    /**
     * Views and records are cleared separately: the panel is emptied, then the loop removes every
     * record with location 0, walking backwards so removal does not shift entries still to be
     * checked.
     */
    @Override
    public void clearLeftActions() {
        mLeftPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 0) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addLeftAction(Action action) {
        // A null action is ignored. The view is attached before the stored style is applied.
        if (action != null) {
            action.location = 0;
            mActions.add(action);
            mLeftPanel.addView(action.getView(getContext()));
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearRightActions() {
        mRightPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 1) {
                mActions.remove(i);
            }
        }
    }

    //获取指定位置的按钮实例
    public List<Action> getActionByLocation(int location) {

        List<Action> actions = new ArrayList<>();
        if (mActions != null && mActions.size() > 0) {
            for (Action action : mActions) {
                if (action != null && action.location == location) {
                    actions.add(action);
                }
            }
        }

        return actions;
    }

    /**
     * Each new right action is inserted at index 0, so adding A then B shows B before A in the
     * panel.
     */
    @Override
    public void addRightAction(Action action) {
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            mRightPanel.addView(action.getView(getContext()), 0);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Puts the view at the given panel index; an index beyond the panel's child count makes
     * addView throw, and since the record is added first, it stays in mActions.
     */
    public void addRightAction(Action action, int index) {
        if (action != null) {
            mActions.add(action);
            action.location = 1;
            mRightPanel.addView(action.getView(getContext()), index);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearCenterActions() {
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 2) {
                mActions.remove(i);
            }
        }
        mCenterRightPanel.removeAllViews();
        mCenterLeftPanel.removeAllViews();
        mCenterPanel.removeAllViews();
    }

    @Override
    public void addCenterAction(Action action, int direction) {
        switch (direction) {
            case 0:
                mCenterLeftPanel.addView(action.getView(getContext()));
                break;
            case 1:
                mCenterRightPanel.addView(action.getView(getContext()));
                break;
            case 2:
                mCenterPanel.addView(action.getView(getContext()));
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(mTextStyle)) {
            action.setStyle(mTextStyle);
        }
        action.location = 2;
        mActions.add(action);
    }

    @Override
    public void clearBottomAction() {
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).location == 3) {
                mActions.remove(i);
            }
        }
    }

    @Override
    public void addBottomAction(Action action) {
        if (action != null) {
            action.location = 3;
            mNavigatorBarBottom.addView(action.getView(getContext()));
            mActions.add(action);
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void removeAction(Action action) {
        if (action == null) {
            return;
        }
        mActions.remove(action);
        View view = action.getView(getContext());
        mCenterLeftPanel.removeView(view);
        mCenterPanel.removeView(view);
        mCenterRightPanel.removeView(view);
        mLeftPanel.removeView(view);
        mRightPanel.removeView(view);
        mNavigatorBarBottom.removeView(view);
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setAlpha(mAlpha);
        }
        mBgDrawable = drawable;

        // setBackground exists from Jelly Bean on; older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }

        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    @Override
    public void setTitleBarBgColor(int titleBarBackgroundColor) {
        Drawable drawable = new ColorDrawable(titleBarBackgroundColor);
        drawable.setAlpha(mAlpha);

        mBgDrawable = drawable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.setBackgroundDrawable(mBgDrawable);
        } else {
            mTitleBar.setBackground(mBgDrawable);
        }

        for (Action action : mActions) {
            if (action instanceof IBackgroundAction) {
                ((IBackgroundAction) action).setTitleBarBgDrawable(mBgDrawable);
            }
        }
    }

    /**
     * Changes only the top bar's height; the bottom strip and status bar padding are untouched.
     */
    public void setBarHeight(int barHeight) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = barHeight;
        mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Returns the layout params height, which is the set value and not the measured one.
     */
    public int getBarHeight() {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        return layoutParams.height;
    }

    @Override
    public void setLogo(String logo) {
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(logo);
            }
        }
    }

    public void setLogo(Drawable logo) {
        for (Action action : mActions) {
            if (action instanceof IAppLogoAction) {
                ((IAppLogoAction) action).setLogo(logo);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        for (Action action : mActions) {
            if (action instanceof IAppNameAction) {
                ((IAppNameAction) action).setName(title);
            }
        }
    }

    /**
     * Each non-empty tag adds about 16.5dp to the current height, so two calls with tags add it
     * twice. attachPage resets the height and removes this extra space.
     */
    protected void setTag(String tag) {
        for (Action action : mActions) {
            if (action instanceof ITagAction) {
                ((ITagAction) action).setTag(tag);
            }
        }
        //标记存在时，自动增加标题栏高度
        if (!TextUtils.isEmpty(tag)) {
            setBarHeight(getBarHeight() + CommonUtils.dip2px(mContext, 16.5f));
        }

    }

    /**
     * Only actions already added receive the listener; an action added later does not get it.
     */
    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        for (Action action : mActions) {
            if (action instanceof IBackableAction) {
                ((IBackableAction) action).setOnBackClickListener(onBackClickListener);
            }
        }
    }

    public void setOnCloseClickListener(OnClickListener onCloseClickListener) {
        for (Action action : mActions) {
            if (action instanceof ICloseableAction) {
                ((ICloseableAction) action).setOnCloseClickListener(onCloseClickListener);
            }
        }
    }

    /**
     * Passes the show event to each action in insertion order and reapplies the stored style after
     * each one.
     */
    public void onShow() {
        for (Action action : mActions) {
            action.onShow();
            if (!TextUtils.isEmpty(mTextStyle)) {
                action.setStyle(mTextStyle);
            }
        }
    }

    public void onDestroy() {
        for (Action action : mActions) {
            action.onDestroy();
        }
    }

    public void onHide() {
        for (Action action : mActions) {
            action.onHide();
        }
    }

    /**
     * Stored first so that actions added later get the same style.
     */
    @Override
    public void setStyle(String style) {
        mTextStyle = style;
        for (Action action : mActions) {
            action.setStyle(style);
        }
    }

    @Override
    public <T> T getAction(Class<T> clazz) {
        for (Action action : mActions) {
            if (clazz.isInstance(action)) {
                return (T) action;
            }
        }
        return null;
    }

    @Override
    public List<Action> getActions() {
        return mActions;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ILoadingAction loadingAction = getAction(ILoadingAction.class);
        if (loadingAction != null) {
            if (visibility == View.VISIBLE) {
                loadingAction.showLoading();
            } else {
                loadingAction.hideLoading();
            }
        }
    }

    @Override
    public void showTitleBar(NavigatorBarAnimType loadingAnimType) {
        //再次确认一下，对于已经显示的状态，自然不用再触发动画显示出来
        if (this.getVisibility() == View.VISIBLE) {
            return;
        }
        // NULL shows at once with alpha reset to 1, since a fade-out may have left it at 0.
        if (loadingAnimType == NavigatorBarAnimType.NULL) {
            this.setAlpha(1);
            this.setVisibility(VISIBLE);
        } else if (loadingAnimType == NavigatorBarAnimType.ALPHA) {
            // Alpha is set to 0 before the view becomes visible, so the first frame does not flash
            // at full opacity; the animator then raises it to 1 over 500ms.
            this.setAlpha(0);
            this.setVisibility(VISIBLE);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1.0f);
            alphaAnimator.setDuration(500);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    TRiverTitleView.this.setAlpha(currentValue);
                }
            });
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            alphaAnimator.start();
        } else if (loadingAnimType == NavigatorBarAnimType.TRANS) {
            //Android 中的动画
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -this.getHeight(), 0);
            this.setAlpha(1);
            this.setVisibility(VISIBLE);
            translateAnimation.setDuration(500);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // With fillAfter false the view keeps its layout position after the animation, which
            // for a slide in is its final position.
            translateAnimation.setFillAfter(false);
            startAnimation(translateAnimation);
        } else {
            // A null anim type reaches this branch and shows the bar without changing alpha.
            this.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        //判断对应的显示状态
        if (this.getVisibility() == View.GONE) {
            return;
        }
        if (navigatorBarAnimType == NavigatorBarAnimType.NULL) {
            // Alpha is reset to 1 so that a later show with NULL or TRANS does not reveal an
            // invisible bar.
            this.setAlpha(1);
            this.setVisibility(GONE);
        } else if (navigatorBarAnimType == NavigatorBarAnimType.ALPHA) {
            // The bar is made fully opaque and visible first so the fade always starts from 1.
            this.setAlpha(1);
            this.setVisibility(VISIBLE);
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0);
            alphaAnimator.setDuration(500);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    TRiverTitleView.this.setAlpha(currentValue);
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                                          @Override
                                          public void onAnimationEnd(Animator animation) {
                                              super.onAnimationEnd(animation);
                                              // GONE is set only when the fade ends, so the layout
                                              // does not collapse while the bar is still fading.
                                              TRiverTitleView.this.setVisibility(GONE);
                                          }
                                      }
            );
            alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnimator.start();
        } else if (navigatorBarAnimType == NavigatorBarAnimType.TRANS) {
            //Android 中的动画
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -this.getHeight());
            this.setAlpha(1);
            this.setVisibility(VISIBLE);
            translateAnimation.setDuration(500);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is set at the end; since fillAfter is false, the view would otherwise
                    // jump back into place.
                    TRiverTitleView.this.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setFillAfter(false);
            startAnimation(translateAnimation);
        } else {
            // A null anim type hides the bar at once with its alpha left as it is.
            this.setVisibility(GONE);
        }
    }

    @Override
    public void attachPage(Page page) {
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getContext(), page.getApp());
        mTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Hides only the top bar; the bottom strip and this view keep their visibility.
     */
    public void hideTitleContainer() {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    public View getRightPanel() {
        return mRightPanel;
    }

    @Override
    public View getContentView() {
        return this;
    }
}
