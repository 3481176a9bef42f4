/*
 * Sets up and tunes pull-down refresh on a shop page. createRefreshManager installs a
 * ShopRefreshManager on the refresh_layout view and ties its enabled state to an AppBarLayout's
 * vertical offset. applyPullDownConfig then decides from bizType, the Mist item's supportPullDown
 * value and an experiment value whether pulling is allowed, and sets the drag threshold. Two
 * Boolean tags on the refresh layout carry state between the offset listener and
 * applyPullDownConfig. attachVideoViews registers header and video-player layers as front, middle
 * or back views so they move with the pull distance.
 */
package me.ele.components.refresh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.ScreenUtils2;
import me.ele.shopdetailv2.food.foodVideo.ShopVideoPlayer;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 提供下拉动画相关的通用方法
 */
public class PullDownHelper {
    /**
     * Each method first asks AndroidInstantRuntime.support with its own string id; when that
     * returns true, the arguments go to ipc$dispatch, whose result is returned and the body below
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * 下拉视频实验KEY值
     */
    public static final String SUPPORT_VIDEO_KEY = "supportVideo";

    /**
     * 下拉实验KEY值
     */
    public static final String SUPPORT_KEY = "support";

    /**
     * 下拉实验名称
     */
    public static final String PULL_DOWN_EFFECT_CONFIG = "android_wm_pull_down_effect";

    /**
     * 开启下拉视频的实验值参数
     */
    public static final String SUPPORT_VIDEO_CONFIG_KEY = "supportVideo";

    /**
     * 业务数据中业务类型的key
     */
    public static final String BIZ_TYPE_KEY = "bizType";

    static {
        ReportUtil.addClassCallTime(1324519);
    }


    //-------------------- 下拉动画相关开始 -------------------------------------------------------------

    /**
     * 根据业务数据和Mist配置项来调整下拉属性
     *
     * @param context  上下文
     * @param bizModel 业务数据
     * @param mistItem Mist模块
     */
    public static void applyPullDownConfig(final Context context, final JSONObject bizModel, final MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3186")) {
            ipChange.ipc$dispatch("3186", new Object[]{context, bizModel, mistItem});
            return;
        }
        // Only an Activity context is handled, because the refresh layout is found through the
        // activity's own view tree; any other context makes the call a no-op.
        if (context instanceof Activity) {
            final EMSwipeRefreshLayout swipeRefreshLayout = (EMSwipeRefreshLayout) ((Activity) context).findViewById(R.id.refresh_layout);

            // A null bizModel leaves the layout unchanged, and this check also keeps the bizType
            // lookups below from reading a null object.
            if (bizModel == null || swipeRefreshLayout == null) {
                return;
            }

            // Type one is kept apart because it also picks the larger default threshold in
            // getScrollOffset.
            boolean bizTypeOneEnabled = isBizTypeOneEnabled(bizModel, mistItem);
            boolean isEnabled = bizTypeOneEnabled || isBizTypeTwoEnabled(bizModel, mistItem);

            // AppBarLayout未向上偏移时才更新下拉可用状态
            if (swipeRefreshLayout.getTag(R.id.spd2_shop_detail_app_bar_layout) != Boolean.TRUE) {
                // The AppBar tag is Boolean.TRUE only after the offset listener has seen a
                // negative offset, so pulling is not switched on while the bar is pushed up; an
                // unset tag counts as not pushed up. The identity comparison holds because only
                // the Boolean constants are ever stored.
                swipeRefreshLayout.setEnabled(isEnabled);
            }

            EMSwipeRefreshLayout.RefreshManager refreshManager = swipeRefreshLayout.getRefreshManager();

            // 下拉刷新滚动阈值
            int scrollOffset = getScrollOffset(mistItem, bizTypeOneEnabled);

            // The threshold is only set when the layout holds the ShopRefreshManager installed by
            // createRefreshManager and the value is positive; otherwise the manager keeps its
            // current offset.
            if (refreshManager instanceof ShopRefreshManager && scrollOffset > 0) {
                ((ShopRefreshManager) refreshManager).setTargetFinalOffset(scrollOffset);
            }

            // The result is kept as a tag so the offset listener can apply it again once the
            // AppBar returns to an offset of zero or more.
            swipeRefreshLayout.setTag(R.id.refresh_layout, isEnabled ? Boolean.TRUE : Boolean.FALSE);
        }
    }


    /**
     * 根据Mist配置值来获取滚动阈值
     *
     * @param mistItem         Mist模块
     * @param bizTypeOneEnable 业务类型1是否开启
     * @return 滚动阈值（像素）
     */
    private static int getScrollOffset(final MistItem mistItem, final boolean bizTypeOneEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3148")) {
            return ((Integer) ipChange.ipc$dispatch("3148", new Object[]{mistItem, bizTypeOneEnable})).intValue();
        }
        // Default is 40 dp for business type one and 24 dp otherwise; it is used when there is no
        // item, no controller, or no usable scrollOffset value.
        int defaultOffset = ScreenUtils2.dp2px(bizTypeOneEnable ? 40.0F : 24.0F);
        if (mistItem == null) {
            return defaultOffset;
        }
        ItemController controller = mistItem.getController();
        if (controller == null) {
            return defaultOffset;
        }
        Object value = controller.getValue("scrollOffset");
        if (value instanceof Number) {
            // A Number is cut to an int before conversion, so a value of 30.7 is treated as 30 dp.
            return ScreenUtils2.dp2pxRounded((float) ((Number) value).intValue());
        } else if (value instanceof String) {
            try {
                // A String such as "30" gives 30 dp; "30.5" or "abc" makes parseInt throw and the
                // default is returned.
                int intValue = Integer.parseInt((String) value);
                return ScreenUtils2.dp2pxRounded((float) intValue);
            } catch (Throwable t) {
                return defaultOffset;
            }
        }
        // Any other value, including null or a Boolean, falls back to the default.
        return defaultOffset;
    }


    /**
     * 创建并初始化下拉动画相关控件，并返回Manager
     */
    public static ShopRefreshManager createRefreshManager(final Context context, final AppBarLayout appBarLayout, ViewPager viewPager, View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3196")) {
            return (ShopRefreshManager) ipChange.ipc$dispatch("3196", new Object[]{context, appBarLayout, viewPager, rootView});
        } else if (rootView != null && context != null) {
            final EMSwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.refresh_layout);
            if (swipeRefreshLayout == null) {
                return null;
            }
            if (swipeRefreshLayout instanceof WMSwipeRefreshLayout) {
                ((WMSwipeRefreshLayout) swipeRefreshLayout).setViewPager(viewPager);
            }
            // The layout starts disabled; pulling only becomes possible after applyPullDownConfig
            // sets the refresh_layout tag and the offset allows it.
            final ShopRefreshManager refreshManager = new ShopRefreshManager(context);
            swipeRefreshLayout.setRefreshManager(refreshManager);
            //禁止下拉，由appBarLayout控制
            swipeRefreshLayout.setEnabled(false);
            swipeRefreshLayout.setDisallowInterceptTouchEvent(true);
            // The listener keeps a reference to the layout and is not removed in this method.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1272863924);
                    ReportUtil.addClassCallTime(70875147);
                }

                @Override
                public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "3115")) {
                        ipChange2.ipc$dispatch("3115", new Object[]{this, layout, Integer.valueOf(verticalOffset)});
                    } else if (swipeRefreshLayout != null) {
                        // 仅当允许下拉且AppBar未向上偏移时才可下拉
                        swipeRefreshLayout.setEnabled(swipeRefreshLayout.getTag(R.id.refresh_layout) == Boolean.TRUE && verticalOffset >= 0);
                        // For example, offset 0 enables pulling if the config tag is TRUE and
                        // stores FALSE, while offset -50 disables it and stores TRUE, which
                        // applyPullDownConfig then respects.
                        swipeRefreshLayout.setTag(R.id.spd2_shop_detail_app_bar_layout, verticalOffset >= 0 ? Boolean.FALSE : Boolean.TRUE);
                    }
                }
            });
            // The caller receives the same manager that applyPullDownConfig later finds through
            // getRefreshManager.
            return refreshManager;
        } else {
            return null;
        }
    }


    /**
     * 给refreshManager关联整块区域中的各种View，使顶部的下拉动画区域能根据下拉距离正确运动
     *
     * @param refreshManager 下拉动画管理类
     * @param headView       头部View，其中的视频播放器各层（或未找到播放器时头部整体）作为背景跟随下拉运动
     * @param headerView     作为前景跟随下拉运动的View
     */
    public static void attachVideoViews(final ShopRefreshManager refreshManager, final View headView, final View headerView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3205")) {
            ipChange.ipc$dispatch("3205", new Object[]{refreshManager, headView, headerView});
            return;
        } else if (refreshManager == null) {
            return;
        }
        // The header view is registered as the front view before any player search, so it is added
        // even when no player is found.
        refreshManager.addFrontView(headerView);
        // If headView is not a ViewGroup, or no ShopVideoPlayer is found inside it, the whole
        // headView becomes the back view after this block.
        if (headView instanceof ViewGroup) {
            // 查找视频播放器
            View playerContainer = ShopRefreshManager.findView(headView, new Func1<View, Boolean>() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1272863925);
                    ReportUtil.addClassCallTime(-301518704);
                }

                // The search predicate matches the first view that is a ShopVideoPlayer, as
                // findView returns it.
                public Boolean call(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3228")) {
                        return (Boolean) ipChange.ipc$dispatch("3228", new Object[]{this, view});
                    }
                    return Boolean.valueOf(view instanceof ShopVideoPlayer);
                }
            });
            // The first list's views are registered as back views and the second list's as middle
            // views, so each group moves as its own layer.
            List<View> smallViewList = new ArrayList<>();
            List<View> mediumViewList = new ArrayList<>();

            if (playerContainer != null) {
                // 第一帧图片
                View firstFrameImage = playerContainer.findViewById(R.id.first_frame_image);
                // findViewById results are added without a null check, so a player without one of
                // these ids puts null into the list.
                smallViewList.add(firstFrameImage);

                // 播放界面的父容器
                View playerView = playerContainer.findViewById(R.id.player_view);
                if (playerView != null) {
                    // The parent of player_view is used rather than the view itself, so the whole
                    // playback container moves as one.
                    smallViewList.add((View) playerView.getParent());
                }

                // 在loading容器底部插入带背景的View代替原背景，并清除原背景
                View loading = playerContainer.findViewById(R.id.loading);
                if (loading instanceof ViewGroup) {
                    // Each call inserts a new copy at index 0, so it is drawn under the loading
                    // container's other children. It takes over the transparent video background
                    // while the container's own background is cleared.
                    View loadingCopy = new View(loading.getContext());
                    loadingCopy.setBackgroundResource(R.color.video_transparent_background);

                    ((ViewGroup) loading).addView(loadingCopy, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    loading.setBackgroundColor(Color.TRANSPARENT);
                    smallViewList.add(loadingCopy);
                }

                // 中间层的图标
                View centerIcon = playerContainer.findViewById(R.id.center_icon);
                // The center icons and loading animation form the middle layer above the frame and
                // playback views.
                mediumViewList.add(centerIcon);
                View loadingAnimation = playerContainer.findViewById(R.id.loading_animation);
                mediumViewList.add(loadingAnimation);
                final View playPauseIcon = playerContainer.findViewById(R.id.center_icon2);
                mediumViewList.add(playPauseIcon);

                // 作为BackView跟随下拉运动
                ShopRefreshManager.foreach(smallViewList, new Action1<View>() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1272863926);
                        ReportUtil.addClassCallTime(1646208670);
                    }

                    public void call(View childView) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "3099")) {
                            ipChange.ipc$dispatch("3099", new Object[]{this, childView});
                            return;
                        }
                        // clipChildren is given headView as the second argument, which bounds the
                        // clipping to the header area.
                        refreshManager.addBackView(childView);
                        ShopRefreshManager.clipChildren(childView, headView);
                    }
                });

                // 作为MiddleView跟随下拉运动
                ShopRefreshManager.foreach(mediumViewList, new Action1<View>() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1272863927);
                        ReportUtil.addClassCallTime(1646208670);
                    }

                    public void call(View childView) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "3131")) {
                            ipChange.ipc$dispatch("3131", new Object[]{this, childView});
                            return;
                        }
                        refreshManager.addMiddleView(childView);
                        ShopRefreshManager.clipChildren(childView, headView);
                    }
                });
                // Returning here skips the fallback that would add the whole headView as a back
                // view.
                return;
            }
        }
        // 未找到视频播放器时，头部整体作为背景区域
        refreshManager.addBackView(headView);
    }


    /**
     * 开启下拉的业务类型1
     *
     * @param bizModel 业务模型数据，包括bizType
     * @return true 开启业务模式1
     */
    private static boolean isBizTypeOneEnabled(final JSONObject bizModel, final MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3158")) {
            return ((Boolean) ipChange.ipc$dispatch("3158", new Object[]{bizModel, mistItem})).booleanValue();
        } else if ("1".equals(bizModel.getString(BIZ_TYPE_KEY)) && supportsPullDown(mistItem)) {
            // Type one needs bizType "1" plus a true supportPullDown; no experiment value is
            // checked.
            return true;
        } else {
            return false;
        }
    }


    /**
     * 开启下拉视频实验的业务类型2
     *
     * @param bizModel 业务模型数据，包括bizType
     * @return true 开启业务模式2
     */
    private static boolean isBizTypeTwoEnabled(final JSONObject bizModel, final MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3180")) {
            return ((Boolean) ipChange.ipc$dispatch("3180", new Object[]{bizModel, mistItem})).booleanValue();
        } else if (("2".equals(bizModel.getString(BIZ_TYPE_KEY)) && supportsPullDown(mistItem) && "1".equals(ExperimentHelper.getExperimentValue(PULL_DOWN_EFFECT_CONFIG, SUPPORT_VIDEO_CONFIG_KEY, "0"))) || android.util.Log.isLoggable("refresh_layout_video", android.util.Log.VERBOSE)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Mist当前模块是否支持下拉操作
     *
     * @param mistItem Mist模块
     * @return 如果支持，返回true，否则返回false
     */
    private static boolean supportsPullDown(final MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3166")) {
            return ((Boolean) ipChange.ipc$dispatch("3166", new Object[]{mistItem})).booleanValue();
        }
        if (mistItem == null) {
            return false;
        }
        ItemController controller = mistItem.getController();
        if (controller == null) {
            return false;
        }
        Object value = controller.getValue("supportPullDown");
        // A Boolean is used as is; a String is true only for "true" in any letter case, so "yes"
        // or "1" give false.
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else if (value instanceof String) {
            try {
                return Boolean.parseBoolean((String) value);
            } catch (Throwable t) {
                return false;
            }
        }
        // Missing values or other types, such as a Number, count as not supported.
        return false;
    }


    //-------------------- 下拉动画相关结束 -------------------------------------------------------------


    /**
     * 下拉效果是否开启（调试日志开启或实验值为1）
     *
     * @return true 开启下拉效果，默认false
     */
    public static boolean isPullDownEffectEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3173")) {
            return ((Boolean) ipChange.ipc$dispatch("3173", new Object[0])).booleanValue();
        }

        // True when the "refresh_layout" tag is loggable at VERBOSE or the experiment's support
        // value is "1"; with no experiment value the default "0" yields false.
        return android.util.Log.isLoggable("refresh_layout", android.util.Log.VERBOSE)
                || "1".equals(ExperimentHelper.getExperimentValue(PullDownHelper.PULL_DOWN_EFFECT_CONFIG, PullDownHelper.SUPPORT_KEY, "0"));
    }
}
