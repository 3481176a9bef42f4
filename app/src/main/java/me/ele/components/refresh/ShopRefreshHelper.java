/*
 * Decides whether the shop page's pull-down refresh is enabled and how far it may be pulled, and
 * sorts the page's video views into the layers the refresh manager moves. bindRefreshManager must
 * run first: it installs a ShopRefreshManager on the refresh layout, starts it disabled, and adds
 * an app bar listener. applyPullDownConfig then decides enabling from the previous page's bizType
 * and the item controller's values. The two coordinate through two view tags on the refresh
 * layout: the pull-down decision stored under refresh_layout, and the collapsed state of the app
 * bar stored under the app bar id. setupVideoViews registers the background as a front view and
 * the video player's parts as back or middle views.
 */
package me.ele.components.refresh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.ScreenUtil2;
import me.ele.shopdetailv2.food.foodVideo.ShopVideoPlayer;

import rx.functions.Action1;
import rx.functions.Func1;

public class ShopRefreshHelper {
    /**
     * Every method first asks the runtime whether it supports that method's key; if so, the
     * arguments go to ipc$dispatch and its result replaces the method body.
     */
    private static transient IpChange $ipChange;


    public static final String PULL_DOWN_EFFECT_KEY = "android_wm_pull_down_effect";


    public static final String SUPPORT_VIDEO_KEY = "supportVideo";


    public static final String SUPPORT_KEY = "support";

    public static final String SUPPORT_VIDEO_FLAG_KEY = "supportVideo";

    /**
     * Read from prePageParams; only the exact strings "1" and "2" can enable pull-down.
     */
    public static final String BIZ_TYPE_KEY = "bizType";


    /**
     * Does nothing unless the context is an Activity whose layout has refresh_layout and
     * prePageParams is non-null. It can only set a target offset on a ShopRefreshManager, so
     * bindRefreshManager should have run before it.
     */
    public static void applyPullDownConfig(Context context, JSONObject prePageParams, MistItem mEmagexWrapper) {
        if (AndroidInstantRuntime.support($ipChange, "26163")) {
            $ipChange.ipc$dispatch("26163", new Object[]{context, prePageParams, mEmagexWrapper});
            return;
        }
        if (context instanceof Activity) {
            EMSwipeRefreshLayout swipeRefreshLayout = ((Activity) context).findViewById(me.ele.R.id.refresh_layout);
            if (prePageParams != null && swipeRefreshLayout != null) {
                boolean enablePullDownBiz1 = shouldEnablePullDownBiz1(prePageParams, mEmagexWrapper);
                // Short-circuits, so the bizType "2" check runs only when the bizType "1" check
                // fails.
                boolean enablePullDown = enablePullDownBiz1 || shouldEnablePullDownBiz2(prePageParams, mEmagexWrapper);

                // the app bar tag is TRUE while the app bar is scrolled away; the offset listener controls enabling then
                if (swipeRefreshLayout.getTag(me.ele.R.id.spd2_shop_detail_app_bar_layout) != Boolean.TRUE) {
                    swipeRefreshLayout.setEnabled(enablePullDown);
                }

                EMSwipeRefreshLayout.RefreshManager refreshManager = swipeRefreshLayout.getRefreshManager();
                //修改finalOffset,对外暴露了控制范围的api
                int scrollOffset = resolveScrollOffset(mEmagexWrapper, enablePullDownBiz1);
                // A resolved offset of zero or less is skipped, leaving the manager's current
                // target offset in place.
                if (refreshManager instanceof ShopRefreshManager && scrollOffset > 0) {
                    ((ShopRefreshManager) refreshManager).setTargetFinalOffset(scrollOffset);
                }

                // The tag is stored as an autoboxed Boolean, and Boolean.valueOf returns the
                // shared Boolean.TRUE, so the offset listener's identity check against
                // Boolean.TRUE works.
                swipeRefreshLayout.setTag(me.ele.R.id.refresh_layout, enablePullDown);
            }
        }
    }

    /**
     * 解析外表下拉可滚动距离，外表下拉阈值仅可由 业务控制
     */
    private static int resolveScrollOffset(MistItem mEmagexWrapper, boolean videoVideo) {
        if (AndroidInstantRuntime.support($ipChange, "26132")) {
            return (int) $ipChange.ipc$dispatch("26132", new Object[]{mEmagexWrapper, videoVideo});
        }
        //可下拉的最大高度

        //默认短阈值
        int defaultScrollOffset = ScreenUtil2.dpToPx(24f);
        // Receives the bizType "1" result, so that case defaults to 40dp of pull instead of 24dp;
        // a controller value below overrides either default.
        if (videoVideo) {
            defaultScrollOffset = ScreenUtil2.dpToPx(40f);
        }
        if (mEmagexWrapper == null) {
            return defaultScrollOffset;
        }
        //先找元素自己的controller
        ItemController controller = mEmagexWrapper.getController();
        if (controller == null) {
            return defaultScrollOffset;
        }
        //两种阈值判断
        Object scrollOffset = controller.getValue("scrollOffset");

        if (scrollOffset instanceof Number) {
            // intValue truncates before conversion, so a value of 12.7 becomes 12dp.
            return ScreenUtil2.dpToPxRounded((float) ((Number) scrollOffset).intValue());
        } else if (scrollOffset instanceof String) {
            // A non-numeric string such as "abc" makes parseInt throw; the catch swallows it and
            // the default offset is returned.
            try {
                return ScreenUtil2.dpToPxRounded(Integer.parseInt((String) scrollOffset));
            } catch (Throwable t) {
            }
        }
        return defaultScrollOffset;
    }

    /**
     * Returns null when rootView or context is null or the root has no refresh_layout; otherwise
     * it returns the newly installed manager.
     */
    public static ShopRefreshManager bindRefreshManager(Context context, AppBarLayout appbar, ViewPager tabPager,
                                                        View rootView) {
        if (AndroidInstantRuntime.support($ipChange, "26180")) {
            return (ShopRefreshManager) $ipChange.ipc$dispatch("26180", new Object[]{context, appbar, tabPager, rootView});
        }
        if (rootView == null || context == null) {
            return null;
        }
        EMSwipeRefreshLayout refreshLayout = rootView.findViewById(me.ele.R.id.refresh_layout);
        if (refreshLayout == null) {
            return null;
        }

        if (refreshLayout instanceof WMSwipeRefreshLayout) {
            ((WMSwipeRefreshLayout) refreshLayout).setViewPager(tabPager);
        }
        ShopRefreshManager refreshManager = new ShopRefreshManager(context);
        refreshLayout.setRefreshManager(refreshManager);
        // Stays disabled until applyPullDownConfig or the offset listener turns it on.
        refreshLayout.setEnabled(false);
        refreshLayout.setDisallowInterceptTouchEvent(true);

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (AndroidInstantRuntime.support($ipChange, "26216")) {
                    $ipChange.ipc$dispatch("26216", new Object[]{this, appBarLayout, i});
                    return;
                }
                if(refreshLayout!=null){
                    // The app bar offset is 0 when fully expanded and negative while collapsing.
                    // Refresh is enabled only when expanded and the stored pull-down decision is
                    // TRUE.
                    refreshLayout.setEnabled(refreshLayout.getTag(me.ele.R.id.refresh_layout) == Boolean.TRUE && i>= 0);
                    // Records whether the app bar is scrolled away, so applyPullDownConfig leaves
                    // enabling to this listener in that state.
                    refreshLayout.setTag(me.ele.R.id.spd2_shop_detail_app_bar_layout, i >= 0 ? Boolean.FALSE : Boolean.TRUE);
                }

            }
        });
        return refreshManager;
    }

    /**
     * Does nothing when the manager is null. Without a ShopVideoPlayer inside a ViewGroup root,
     * the whole root becomes the single back view.
     */
    public static void setupVideoViews(ShopRefreshManager mRefreshManager, View rootView, View backgroundView) {
        if (AndroidInstantRuntime.support($ipChange, "26187")) {
            $ipChange.ipc$dispatch("26187", new Object[]{mRefreshManager, rootView, backgroundView});
            return;
        }
        final ShopRefreshManager manager = mRefreshManager;
        final View container = rootView;
        if (manager == null) {
            return;
        }

        // The background is registered first, whether or not a video player is found.
        manager.addFrontView(backgroundView);

        if (container instanceof ViewGroup) {
            //find video player view
            final View videoLayout = ShopRefreshManager.findView(container, new Func1<View, Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public Boolean call(View view) {
                    return isVideoPlayer(view);
                }


                public Boolean isVideoPlayer(View view) {

                    if (AndroidInstantRuntime.support($ipChange, "26521")) {
                        return (Boolean) $ipChange.ipc$dispatch("26521", new Object[]{this, view});
                    }
                    return view instanceof ShopVideoPlayer;
                }


            });
            List<View> backViewGroups = new ArrayList<>();
            List<View> middleViewGroups = new ArrayList<>();

            if (videoLayout != null) {
                //video background image
                View firstFrameImage = videoLayout.findViewById(me.ele.R.id.first_frame_image);
                backViewGroups.add(firstFrameImage);
                //video play view
                final View playerView = videoLayout.findViewById(me.ele.R.id.player_view);
                if (playerView != null) {
                    // Registers the player's parent, so the player moves together with its
                    // container.
                    backViewGroups.add((View) playerView.getParent());
                }
                //loading  shadow view
                View loadingView = videoLayout.findViewById(me.ele.R.id.loading);
                if (loadingView instanceof ViewGroup) {
                    // A gradient shadow is inserted at index 0 of the loading group, so it draws
                    // beneath the group's existing children.
                    View shadowView = new View(loadingView.getContext());
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // GradientDrawable defaults to a top-to-bottom orientation, so the shadow is
                    // translucent black at the top and fades to transparent.
                    gradientDrawable.setColors(new int[]{Color.parseColor("#50000000"), 0});
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    shadowView.setBackground(gradientDrawable);
                    // The shadow's height is the status bar height plus 80dp; for example, a 60px
                    // status bar at 3x density gives 60 + 240 = 300px.
                    int minimumHeight = ScreenUtil2.dpToPxRounded(80);
                    int statusBarHeight = ScreenUtil2.getStatusBarHeight();
                    ((ViewGroup) loadingView).addView(shadowView, 0,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + minimumHeight));
                    //把loading背景色透传
                    loadingView.setBackgroundColor(0);

                    // The loading background is cleared just above, so the shadow supplies the
                    // darkening that moves with the back layer.
                    backViewGroups.add(shadowView);
                }

                View centerIcon = videoLayout.findViewById(me.ele.R.id.center_icon);
                View loadingAnimation = videoLayout.findViewById(me.ele.R.id.loading_animation);
                View centerIcon2 = videoLayout.findViewById(me.ele.R.id.center_icon2);


                // The play icons and loading animation go to the middle layer, apart from the
                // video image layers.
                middleViewGroups.add(centerIcon);
                middleViewGroups.add(loadingAnimation);
                middleViewGroups.add(centerIcon2);


                ShopRefreshManager.foreach(backViewGroups, new Action1<View>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void call(View view) {
                        if (AndroidInstantRuntime.support($ipChange, "26234")) {
                            $ipChange.ipc$dispatch("26234", new Object[]{this, view});
                            return;
                        }
                        // Each back view is also passed to clipChildren with the root container.
                        manager.addBackView(view);
                        ShopRefreshManager.clipChildren(view, container);
                    }
                });

                ShopRefreshManager.foreach(middleViewGroups, new Action1<View>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void call(View view) {
                        if (AndroidInstantRuntime.support($ipChange, "26540")) {
                            $ipChange.ipc$dispatch("26540", new Object[]{this, view});
                            return;
                        }
                        manager.addMiddleView(view);
                        ShopRefreshManager.clipChildren(view, container);
                    }
                });
            } else {
                // No ShopVideoPlayer exists in the hierarchy, so the whole root is treated as the
                // back view.
                manager.addBackView(container);
            }

        } else {
            manager.addBackView(container);
        }
    }

    private static boolean shouldEnablePullDownBiz1(JSONObject prePageParams, MistItem mEmagexWrapper) {
        if (AndroidInstantRuntime.support($ipChange, "26143")) {
            return (boolean) $ipChange.ipc$dispatch("26143", new Object[]{prePageParams, mEmagexWrapper});
        }
        // An absent bizType makes getString return null, so the check yields false.
        return "1".equals(prePageParams.getString(BIZ_TYPE_KEY)) && isSupportPullDown(mEmagexWrapper);
    }

    private static boolean shouldEnablePullDownBiz2(JSONObject prePageParams, MistItem mEmagexWrapper) {
        if (AndroidInstantRuntime.support($ipChange, "26158")) {
            return (boolean) $ipChange.ipc$dispatch("26158", new Object[]{prePageParams, mEmagexWrapper});
        }
        return "2".equals(prePageParams.getString(BIZ_TYPE_KEY)) && isSupportPullDown(mEmagexWrapper);
    }

    private static boolean isSupportPullDown(MistItem mEmagexWrapper) {
        if (AndroidInstantRuntime.support($ipChange, "26149")) {
            return (boolean) $ipChange.ipc$dispatch("26149", new Object[]{mEmagexWrapper});
        }
        if (mEmagexWrapper == null) {
            return false;
        }
        //先找元素自己的controller
        ItemController controller = mEmagexWrapper.getController();
        if (controller == null) {
            return false;
        }
        // The value may be a Boolean or a String; any other type, or a missing value, means
        // pull-down is unsupported.
        Object value = controller.getValue("supportPullDown");
        if (value instanceof Boolean) {
            return (boolean) value;
        } else if (value instanceof String) {
            try {
                // parseBoolean does not throw; it returns true only for "true" in any letter case,
                // so "yes" or "1" gives false.
                return Boolean.parseBoolean((String) value);
            } catch (Throwable t) {
            }
        }
        return false;
    }

    /**
     * Returns true unless the runtime dispatch above supplies another result.
     */
    public static boolean isPullDownEffectEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "26154")) {
            return (boolean) $ipChange.ipc$dispatch("26154", new Object[0]);
        }
        return true;
    }
}
