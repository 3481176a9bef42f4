/*
 * Shows a toolbar toggle that flips the home page between the campus (high school) version and the
 * recommend version. updateData supplies the page context and the initial state and decides
 * whether the toggle is visible. After that, a tap on view_click or a local
 * ActionChannel_HomePage_ChangeStyle broadcast changes isHighSchoolPage, reports it to
 * CampusVersionManager and announces it through HomeEventDispatcher and AppEventBus. scrollDown,
 * driven by the host's scroll offset, moves the view and switches the image and book-page corner
 * radii between 0 and 20dp. The receiver is registered at construction, so destory must be called
 * to unregister it.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.base.AppEventBus;
import me.ele.base.ui.EleLayoutInflater;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.animation.book.AutoBookPageView;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.event.HomeEventDispatcher;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.PopupStateManager;

/**
 * 校园版切换按钮
 */

public class CampusVersionToggleView extends FrameLayout {


    private static final String TAG = "CampusVersionToggleView";

    /**
     * Current version shown: taps flip it, the broadcast forces it to true, and updateData
     * overwrites it. scrollDown reads it when it reloads the image.
     */
    private boolean isHighSchoolPage = false;

    /**
     * Page context set only by updateData; isHomeRefreshing looks up the home fragment with it, so
     * it stays null until updateData runs.
     */
    private PageContext2 lMagexContext;

    // 圆角半径
    private int imageRadius = 0;

    /**
     * Drives the book-page toggle animation, and through isReady it also gates the broadcast path.
     */
    private CampusVersionAnimationHelper animationHelper;

    /**
     * Passed to animationHelper.show in updateData, so setContainerLayout has to run before the
     * first visible updateData for the helper to receive a layout.
     */
    private FrameLayout containerLayout;

    View view_click;

    TUrlImageView ivToggle;

    /**
     * Book-page view sized like the toggle image; changeBookPageRadius keeps its area B radius in
     * step with the scroll state.
     */
    private AutoBookPageView headBookPageView;

    public CampusVersionToggleView(Context context) {
        this(context, null);
    }


    public CampusVersionToggleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inits();
    }

    public void setContainerLayout(FrameLayout containerLayout) {
        this.containerLayout = containerLayout;
    }

    public TUrlImageView getIvToggle() {
        return ivToggle;
    }

    /**
     * Inflates the layout, wires the tap handler, sizes the children from the toolbar height and
     * registers the broadcast receiver; both constructors call it.
     */
    public void inits() {
        EleLayoutInflater.newInflater(getContext()).inflate(R.layout.sp_home_toggle_version, this);
        this.animationHelper = new CampusVersionAnimationHelper();
        this.view_click = findViewById(R.id.view_click);
        this.ivToggle = findViewById(R.id.iv_toggle);
        this.headBookPageView = (AutoBookPageView) findViewById(R.id.view_head_bookpage);
        // 点击事件
        this.view_click.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays false when there is no helper or animation is disabled; the dispatched
                // CampusToggleState is built from this value.
                boolean isAnimationAvailable = false;
                if (animationHelper != null) {
                    isAnimationAvailable = CampusVersionAnimationHelper.isEnabled();
                    if (isAnimationAvailable) {
                        // While a pull-to-refresh is running, a tap is dropped before the state
                        // flips, but only when animation is enabled.
                        if (isHomeRefreshing()) { // 首页正在刷新
                            Log.i(TAG, "toggle clicked intercept, isHomeRefreshing");
                            return;
                        }
                        animationHelper.showBookPageAnimation();// toggle 动画
                    }
                }
                //切换显示
                isHighSchoolPage = !isHighSchoolPage;
                // The new value is tracked, reported to CampusVersionManager, dispatched as a
                // CampusToggleState and then posted as a VersionChangedEvent, in that order.
                utClick(isHighSchoolPage);
                CampusVersionManager.getInstance().notifyChanged(isHighSchoolPage);
                HomeEventDispatcher.getInstance().dispatch(new CampusToggleState(!isAnimationAvailable, true, isHighSchoolPage));
                AppEventBus.getInstance().post(new HomePageFragment.VersionChangedEvent());
            }
        });

        // Example: a toolbar height of 100 px gives toggleImageWidth (int)(100 * 441 / 414) = 106.
        // changeVersion uses the same ratio for its rounded-corner processor, so the two must
        // change together.
        int toolBarHeight = HomeFragmentToolbar.getToolBarNormalHeight();
        int toggleImageWidth = (int) (toolBarHeight * 441.0f / 414.0f);

        // 设置view大小
        if (this.ivToggle.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.ivToggle.getLayoutParams();
            params.width = toggleImageWidth;
            params.height = toolBarHeight;
            this.ivToggle.setLayoutParams(params);
        }

        // 设置book page view 大小
        if (this.headBookPageView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.headBookPageView.getLayoutParams();
            params.width = toggleImageWidth;
            params.height = toolBarHeight;
            this.headBookPageView.setLayoutParams(params);
        }

        if (this.view_click.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.view_click.getLayoutParams();
            // The click area is narrower than the image. With a 106 px image it is (int)57.24 = 57
            // px wide, and 57.24 px plus 10dp tall, truncated to int.
            float clickWidth = toggleImageWidth * 0.54f;
            params.width = (int) clickWidth;
            params.height = (int) (clickWidth + ScreenUtil2.dpToPxRounded(10f));
            this.view_click.setLayoutParams(params);
        }

        // Runs on every construction; destory is the only place the receiver is unregistered.
        registerBroadcast();
    }

    /**
     * Returns false when no home fragment is found for lMagexContext.
     */
    private boolean isHomeRefreshing() {
        HomePageFragment homePageFragment = HomePageMagexHelper.getHomePageFragment(lMagexContext);
        if (homePageFragment != null) {
            return homePageFragment.isSwipeRefreshing();
        }
        return false;
    }

    /**
     * 点击 ut
     */
    private void utClick(boolean highSchoolPage) {
        Map<String, String> params = new HashMap<>();
        params.put("homepageversion_button", highSchoolPage ? "school" : "recommend");

        // Click and exposure events share the parameter key and the spm c/d values; only the event
        // name and the track method differ.
        UTTrackerUtil.trackClick(this, "click_highschool_button", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "cx140795";
            }

            @Override
            public String getSpmd() {
                return "dx269060";
            }
        });
    }

    /**
     * 展现 ut
     */
    private void utExpo(boolean highSchoolPage) {
        // Sent each time updateData shows the toggle, carrying the version shown at that moment.
        Map<String, String> params = new HashMap<>();
        params.put("homepageversion_button", highSchoolPage ? "school" : "recommend");

        UTTrackerUtil.trackExpo(this, "expo_highschool_button", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "cx140795";
            }

            @Override
            public String getSpmd() {
                return "dx269060";
            }
        });
    }


    /**
     * 根据滚动的偏移量，设置切换按钮的位置
     */
    public void scrollDown(int verticalOffset) {
        // An offset of 0 means the page is at the top, so the translation and both radii return to
        // 0.
        if (verticalOffset == 0) {
            setTranslationY(0);
            //改变切换按钮圆角
            if (imageRadius != 0) {
                changeVersion(isHighSchoolPage, 0, false);
            }
            //改变背景圆角
            changeBookPageRadius(0);
            return;
        }
        // 修复圆角
        int view_radius = ScreenUtil2.dpToPx(20);
        // Comparing with the stored radius means the image reloads only when the radius actually
        // changes, not on every scroll event.
        if (imageRadius != view_radius) {
            changeVersion(isHighSchoolPage, view_radius, false);
        }
        //改变背景圆角
        changeBookPageRadius(view_radius);

        boolean isPlaceOtherType = HomeFragmentToolbar.isPlaceOtherType();
        // The base offset is the status bar height, reduced by the atmosphere white background top
        // unless gated mode is on.
        int normalPlaceTop = HomeFragmentToolbar.STATUS_BAR_HEIGHT;

        if (!JarvisHomePageConfig.getInstance().isGatedModeEnabled()) {
            normalPlaceTop -= HomeFragmentToolbar.TOOLBAR_ATMOSPHERE_WHITE_BG_TOP;
        }

        if (isPlaceOtherType) {
            int toolBarHeight = HomeFragmentToolbar.getToolBarPlaceOtherAddHeight();
            float changeHeight = 0;
            // The ratio times toolBarHeight reduces to verticalOffset, so the view follows the
            // scroll until it reaches the extra height. With an extra height of 60, offset 30
            // moves it 30 and offset 90 stops at 60; an extra height of 0 adds no shift.
            if (toolBarHeight != 0 && verticalOffset < toolBarHeight) {
                changeHeight =
                        (verticalOffset * 1.0f / toolBarHeight) * toolBarHeight;
            } else {
                changeHeight = toolBarHeight;
            }
            setTranslationY(normalPlaceTop + changeHeight);
        } else {
            setTranslationY(normalPlaceTop);
        }
    }

    /**
     * Loads the toggle image for the given version with only the right corners rounded to
     * viewRadius, and stores that radius for scrollDown's comparison. With isNeedSaveToCache it
     * also notifies CampusVersionManager before loading and saves the flag afterwards.
     */
    public void changeVersion(boolean isHighSchool, int viewRadius, boolean isNeedSaveToCache) {
        this.imageRadius = viewRadius;
        if (isNeedSaveToCache) {
            CampusVersionManager.getInstance().notifyChanged(isHighSchool);
        }
        int toolBarNormalHeight = HomeFragmentToolbar.getToolBarNormalHeight();
        // A high school value loads home_change_normal and any other value loads
        // home_change_campus.
        this.ivToggle.setImageUrl(SchemeInfo.wrapRes(isHighSchool ? R.drawable.home_change_normal : R.drawable.home_change_campus)
                , new PhenixOptions().bitmapProcessors(
                        new RoundedCornersBitmapProcessor((int) (toolBarNormalHeight * 441.0f / 414.0f), toolBarNormalHeight, viewRadius, 0, RoundedCornersBitmapProcessor.CornerType.RIGHT)));
        // 保存当前状态到缓存
        if (isNeedSaveToCache) {
            CampusVersionManager.getInstance().saveCampusVersionFlag(isHighSchool);
        }
    }

    /**
     * 修复背景圆角
     */
    private void changeBookPageRadius(int radius) {
        // Skipped while the book-page view is hidden, and refresh runs only when the radius
        // differs, so repeated scroll events with the same radius cost nothing.
        if (headBookPageView != null && headBookPageView.getVisibility() == VISIBLE) {
            if (headBookPageView.getAreaBRadius() != radius) {
                headBookPageView.setAreaBRadius(radius);
                headBookPageView.refresh();
            }
        }
    }


    /**
     * 更新切换按钮的数据和显示状态
     */
    public void updateData(PageContext2 context, boolean isHighSchoolPage, boolean isShow,
                           boolean fromNotification) {
        // These fields are set first, so later scroll and tap handling use this state even when
        // the view ends up hidden.
        this.isHighSchoolPage = isHighSchoolPage;
        this.lMagexContext = context;
        // When fromNotification is true, the call never touches the enabled or saved flags and
        // always falls into the else branch, which hides the view.
        if (!fromNotification) {
            CampusVersionManager.getInstance().setEnabled(isShow);
        }
        if (isShow && !fromNotification) {
            setVisibility(View.VISIBLE);
            // Radius 0 matches the unscrolled toolbar, and passing true here also saves the
            // version flag.
            changeVersion(isHighSchoolPage, 0, true);
            utExpo(isHighSchoolPage);
            if (isHighSchoolPage) {
                CampusVersionManager.getInstance().saveDisplayTimestamp();
            }
            if (this.animationHelper != null) {
                this.animationHelper.show(this.getContext(), containerLayout, this, isHighSchoolPage);
            }
            changeBookPageRadius(0);
        } else {
            if (!fromNotification) {
                // Hiding the toggle outside a notification resets the saved version to non-campus.
                CampusVersionManager.getInstance().saveCampusVersionFlag(false);
            }
            setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示切换引导框
     *
     * @param intoCampus   是否进入校园版
     * @param serverAbFlag 服务器是否下发校园版 toggle 开关
     */
    public void handleCampusGuide(PageContext2 context, boolean intoCampus, boolean serverAbFlag, boolean fromCache) {
        // 当 serverAbFlag = true
        // && 今天没有展示过
        // && intoCampus = false (当前没处于校园版)
        // && fromCache == false

        if (serverAbFlag && HomeToolbarActionHelper.getInstance().getTabIndex() == 1) {
            boolean isTodayDisplay = CampusVersionManager.getInstance().isDisplayedToday();
            boolean isAnimationShowing = PopupStateManager.getInstance().isPopupShowing("3d_scene_card_animation");
            boolean isEnableFatigue = CampusVersionManager.getInstance().isFatigueEnabled(context);
            boolean isLbsPopShowing = PopupStateManager.getInstance().isLbsPopupShowing();

            Log.i(TAG, "handleCampusGuide hasHighSchoolFlag=" + serverAbFlag
                    + ", isHighSchoolPage=" + intoCampus
                    + ", cache=" + fromCache
                    + ", animation3dShowing=" + isAnimationShowing
                    + ", enableFatigue=" + isEnableFatigue
                    + ", todayDisplay=" + isTodayDisplay
                    + ", lbsPopShowing=" + isLbsPopShowing
            );

            if (!intoCampus && !fromCache
                    && !isAnimationShowing
                    && isEnableFatigue
                    && !isTodayDisplay
                    && !isLbsPopShowing
            ) {
                String url = "eleme://waimai_popup_alert?type=5&scene_name=homepage_campus_guide&params=%7B%22name%22%3A%22homepage_campus_guide%22%7D";
                UrlRouter.dispatchUrl(getContext(), url);
            }
        }
    }

    /**
     * Only a params TemplateObject whose homeStyle is the string campusHome switches to the high
     * school version, and only while CampusVersionManager is enabled. Unlike a tap, it sets the
     * state to true instead of flipping it and skips click tracking and the refresh check. It also
     * ignores the message while animationHelper is not ready.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getExtras() != null) {
                    // This cast throws for any other extra type; the surrounding catch keeps such
                    // a failure inside onReceive.
                    TemplateObject template = (TemplateObject) intent.getExtras().get("params");
                    if (template != null) {
                        if (template.get("homeStyle") instanceof String && "campusHome".equals((String) template.get("homeStyle"))) {
                            if (CampusVersionManager.getInstance().isEnabled()) {
                                boolean isAnimationAvailable = false;
                                if (animationHelper != null) {
                                    if (!animationHelper.isReady()) {
                                        Log.i(TAG, "onReceive initFinish=false, intercept");
                                        return; // init not finish then do nothing
                                    }
                                    isAnimationAvailable = CampusVersionAnimationHelper.isEnabled();
                                    if (isAnimationAvailable) {
                                        animationHelper.showBookPageAnimation();// toggle 动画
                                    }
                                }
                                //切换显示
                                isHighSchoolPage = true;
                                CampusVersionManager.getInstance().notifyChanged(isHighSchoolPage);
                                HomeEventDispatcher.getInstance().dispatch(new CampusToggleState(!isAnimationAvailable, true, isHighSchoolPage));
                                AppEventBus.getInstance().post(new HomePageFragment.VersionChangedEvent());
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActionChannel_HomePage_ChangeStyle");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Releases the book-page view and unregisters the receiver added in inits. Until this runs,
     * LocalBroadcastManager holds the anonymous receiver, and with it this view.
     */
    public void destory() {
        if (this.headBookPageView != null) {
            this.headBookPageView.destory();
        }
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    public boolean isBookAniamtionShowing() {
        // Reports false when there is no helper.
        return animationHelper != null ? animationHelper.isAnimating() : false;
    }

    public AutoBookPageView getHeadBookPageView() {
        return this.headBookPageView;
    }

    /**
     * Event payload dispatched through HomeEventDispatcher on each switch; both the tap path and
     * the broadcast path set notifyChange to true.
     */
    public static class CampusToggleState {
        public boolean animate = true;
        public boolean notifyChange = true;
        // 是否在展示中学版
        public boolean highSchoolPage = false;

        public CampusToggleState(boolean animate, boolean notifyChange, boolean highSchoolPage) {
            this.animate = animate;
            this.notifyChange = notifyChange;
            this.highSchoolPage = highSchoolPage;
        }
    }
}
