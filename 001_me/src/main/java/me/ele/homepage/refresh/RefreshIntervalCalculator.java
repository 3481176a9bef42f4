/*
 * Turns a hardware device score into delay values for homepage refresh and predraw, with config
 * flags overriding the result. getRefreshInterval and getPreDrawInterval share one score-band
 * table and one early return of 0 when a config flag is on and the cached PageController reports
 * retry count 2. getLowScoreInterval gives a nonzero value only for scores in (0, 11].
 */
package me.ele.homepage.refresh;

import android.annotation.SuppressLint;

import com.ali.alihadeviceevaluator.AliHardware;

import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomepagePerformanceTracker;
import me.ele.service.cart.controller.PageController;

public class RefreshIntervalCalculator {

    //return rt interval
    @SuppressLint("WrongConstant")
    public static int getRefreshInterval(){
        boolean realtimeIntervalOpt= HomePageApmConfig.getInstance().isRealtimePredrawIntervalOpt2();
        PageController pageController=HomePageUtils.getCachedInstance(PageController.class);
        // A null controller skips this shortcut and falls through to the normal path; returning
        // here also means no tracker event is recorded.
        if(realtimeIntervalOpt&&pageController!=null&&pageController.getRetryCount()==2){
            return 0;
        }
        // Each branch below overwrites this value, so it only matters as the top band's value.
        int refreshRate=233;
        boolean realtimeOff=HomePageApmConfig.getInstance().isRealtimeRefreshIntervalOpt();
        // Recorded on every call that gets past the retry check, with "1" exactly when the fixed
        // 32 is returned.
        HomepagePerformanceTracker.getInstance().recordTrackerEvent("refreshIntervalOff",realtimeOff?"1":"0",true);
        if (realtimeOff) {
            return 32;
        }
        // Bands are tested top-down, so a score of 70.0 fails the first three tests and gets 350;
        // negative scores take the first band and anything above 89 takes the else.
        float deviceScore=AliHardware.getDeviceScore();
        // score 0.0 <= 20.0
        if (deviceScore <= 20.0F) {
            refreshRate=500;
        }
        // 20.0 < score <= 50.0
        else if (deviceScore > 20.0F && deviceScore <= 50.0F) {
            refreshRate=450;
        }
        // 50.0 < score <= 65.0
        else if (deviceScore > 50.0F&& deviceScore<=65.0F){
            refreshRate=400;
        }
        // 65.0 < score <= 80.0
        else if (deviceScore > 65.0F&& deviceScore<=80.0F){
            refreshRate=350;
        }
        // 80.0 < score <= 89.0
        else if (deviceScore > 80.0F&& deviceScore<=89.0F){
            refreshRate=300;
        }
        // 89.0 < score
        else {
            refreshRate=233;
        }
        return refreshRate;
    }

    //retrycount==2 时，延迟0
    @SuppressLint("WrongConstant")
    public static int getPreDrawInterval(){
        boolean realtimeIntervalOpt2= HomePageApmConfig.getInstance().isRealtimePredrawIntervalOpt2();
        PageController pageController=HomePageUtils.getCachedInstance(PageController.class);
        if(realtimeIntervalOpt2&&pageController!=null&&pageController.getRetryCount()==2){
            return 0;
        }
        //根据设备评分调整延迟
        int t=233;
        float deviceScore=AliHardware.getDeviceScore();
        // score 0.0 <= 20.0
        if (deviceScore <= 20.0F) {
            t=500;
        }
        // 20.0 < score <= 50.0
        else if (deviceScore > 20.0F && deviceScore <= 50.0F) {
            t=450;
        }
        // 50.0 < score <= 65.0
        else if (deviceScore > 50.0F&& deviceScore<=65.0F){
            t=400;
        }
        // 65.0 < score <= 80.0
        else if (deviceScore > 65.0F&& deviceScore<=80.0F){
            t=350;
        }
        // 80.0 < score <= 89.0
        else if (deviceScore > 80.0F&& deviceScore<=89.0F){
            t=300;
        }
        // 89.0 < score
        else {
            t=233;
        }
        // Unlike the refresh path, this flag halves the banded value instead of replacing it.
        boolean preDrawOff=HomePageApmConfig.getInstance().isRealtimePredrawIntervalOpt();
        HomepagePerformanceTracker.getInstance().putPropertyQuietly("preDrawIntervalOff",(preDrawOff?"1":"0"));
        if(preDrawOff){
            // Integer division, so 233 becomes 116 and a score of 60 gives 400 / 2 = 200.
            return t/2;
        }
        return t;
    }
    /**
     *  设备评分在 (0, 11] 之间的机器，使用 333 的 predraw 间隔，否则为 0
     */
    public static int getLowScoreInterval(){
        float score=AliHardware.getDeviceScore();
        // A score of 0 or below returns 0 here, while getPreDrawInterval gives 500 for it.
        if(score>0&&score<=11.0F){
            return 333;
        }
        return 0;
    }
}
