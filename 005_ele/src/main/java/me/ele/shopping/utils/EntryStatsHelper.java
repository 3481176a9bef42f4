/*
 * Reports home-page entry statistics and view exposures through StatsRecorder, all behind one
 * switch stored in Hawk. The report gathers banner ids and entrance titles for each template type
 * from the home data. Exposures are recorded only when the view's page is the root of its task,
 * and that test differs before and after Lollipop.
 */
package me.ele.shopping.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.orhanobut.hawk.Hawk;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.ele.ActivityUtils;
import me.ele.PageTrackParams;
import me.ele.StatsRecorder;
import me.ele.shopping.biz.api.HomeApi;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.ShopAdvertisement;
import me.ele.shopping.ui.home.cell.entrance.EntranceViewFactory;

import rx.functions.Func1;

public class EntryStatsHelper {
    /**
     * The switch is read once when the class loads and defaults to off. A later change to the
     * stored value takes effect only after the class is loaded again.
     */
    private static boolean entryStatsEnabled = Hawk.get("entry_stats_enable", false);

    /** 上传统计数据, 包含需要展示所有主要view */
    public static void reportEntryStats(HomeApi.HomeData homeData, View root) {
        if (!entryStatsEnabled) {return;}
        // Banners are labelled by id, while every entrance list below is labelled by title through
        // nameFunc.
        Func1<ShopAdvertisement, String> bannerNameFun = new Func1<ShopAdvertisement, String>() {
            @Override
            public String call(ShopAdvertisement shopAdvertisement) {
                return shopAdvertisement.getId();
            }
        };
        final Func1<Entrance, String> nameFunc = new Func1<Entrance, String>() {
            @Override
            public String call(Entrance entrance) {
                return entrance.getTitle();
            }
        };
        List<EntranceGroup> entranceGroups = homeData.getEntranceGroups();
        // The builder runs with tracking and reporting on. It gets a fixed range of 1 to 20, four
        // fixed tab labels, the category promotion, and the entrances found for the main, floating
        // ad, favorable, shop and food template types, then reports against root.
        StatsRecorder.builder()
                .withBanners(StatsRecorder.entries(homeData.getBanners(), bannerNameFun))
                .withTracking(true).withReporting(true)
                .withRange(StatsRecorder.entries(StatsRecorder.range(1, 20)))
                .withTabs(StatsRecorder.entries(Arrays.asList("外卖", "订单", "发现", "我的")))
                .withCategory(StatsRecorder.entries(getCategoryPromotion(homeData), nameFunc))
                .withMain(StatsRecorder.entries(EntranceViewFactory.findEntrances(entranceGroups, EntranceGroup.TemplateType.MAIN), nameFunc))
                .withFloatingAd(StatsRecorder.entries(EntranceViewFactory.findEntrances(entranceGroups, EntranceGroup.TemplateType.FLOATING_AD), nameFunc))
                .withFavorable(StatsRecorder.entries(EntranceViewFactory.findEntrances(entranceGroups, EntranceGroup.TemplateType.FAVORABLE), nameFunc))
                .withShop(StatsRecorder.entries(EntranceViewFactory.findEntrances(entranceGroups, EntranceGroup.TemplateType.SHOP), nameFunc))
                .withFood(StatsRecorder.entries(EntranceViewFactory.findEntrances(entranceGroups, EntranceGroup.TemplateType.FOOD), nameFunc))
                .report(root);
    }

    private static List<Entrance> getCategoryPromotion(HomeApi.HomeData homeData) {
        // Only the first entrance of the category promotion type is used. When none is found, null
        // is passed on rather than an empty list.
        Entrance entrance = EntranceViewFactory.findFirstEntrance(homeData.getEntranceGroups(), EntranceGroup.TemplateType.CATEGORY_PROMOTION);
        return entrance != null ? Collections.singletonList(entrance) : null;
    }

    /** 记录曝光点 */
    public static void exposeView(View view, PageTrackParams pageTrackParams) {
        if (!entryStatsEnabled) {return;}
        // Exposures from a page opened on top of another page in the same task are skipped.
        if (isTaskRoot(view)) {
            StatsRecorder.getInstance().exposeView(view, pageTrackParams);
        }
    }

    public static void exposeView(View view) {
        if (!entryStatsEnabled) {return;}
        if (isTaskRoot(view)) {
            StatsRecorder.getInstance().exposeView(view);
        }
    }

    /**
     * 当前页面是否为任务栈的根页面
     */
    private static boolean isTaskRoot(View view) {
        // On Lollipop and later, the activity that owns the view answers directly. A view whose
        // activity cannot be resolved counts as not root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = ActivityUtils.getActivity(view);
            return activity != null && activity.isTaskRoot();
        } else {
            ActivityManager activityManager = (ActivityManager) (view.getContext().getSystemService(Context.ACTIVITY_SERVICE));
            // Older releases look at the top running task and treat it as root when it holds
            // exactly one activity.
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);

            return runningTaskInfo.numActivities == 1;
        }
    }
}
