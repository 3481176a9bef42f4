/*
 * Turns in-process broadcasts about refresh requests, foregrounding, leaving the app and login
 * into page-refresh flags or immediate side effects. The owner calls registerBroadcast and later
 * unregisterBroadcast with a context. While registered, onReceive raises updateFlag or isFromBack,
 * starts a pre-location, queues a preload, or posts a home message. The page polls needUpdate and
 * calls setHasRefreshed once it has refreshed, which lowers both flags together.
 */
package me.ele.warlock.o2okb.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import me.ele.warlock.o2okb.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2okb.mist.BlockConstants;
import me.ele.warlock.o2okb.mist.cache.PreLoadRunnable;
import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteManager;

public class RefreshReceiverWrapper extends BroadcastReceiver {

    private boolean updateFlag = false;//表示是否需要刷新页面，true-刷新，false-不刷新

    /**
     * Set to true when the user-leave hint arrives; only setHasRefreshed sets it back to false.
     */
    public boolean isFromBack = false;

    String SECURITY_LOGIN_SWITCHACCOUNT = "switchaccount";
    private static final String EXCLUSIVE_REFRESH_ACTION = "NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH";
    private static final String FOREGROUND_ACTION = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";
    private static final String USER_LEAVE_HINT_ACTION = "com.alipay.mobile.framework.USERLEAVEHINT";
    private static final String SECURITY_LOGIN_ACTION = "com.alipay.security.login";

    /**
     * Call after a refresh finishes, so the next needUpdate returns false until another refresh or
     * login broadcast arrives.
     */
    public void setHasRefreshed() {
        updateFlag = false;
        isFromBack = false;
    }

    public void openUpdateTag() {
        updateFlag = true;
    }

    public boolean needUpdate() {
        return updateFlag;
    }

    public void registerBroadcast(Context context) {
        IntentFilter filter = new IntentFilter(EXCLUSIVE_REFRESH_ACTION);
        filter.addAction(FOREGROUND_ACTION);
        filter.addAction(USER_LEAVE_HINT_ACTION);
        filter.addAction(SECURITY_LOGIN_ACTION);
        // The mist-update action is only listened for in debug builds, so release builds never
        // reach the last branch of onReceive.
        if(CommonUtils.isDebug) {
            filter.addAction("com.alipay.lorrezo.mist.update");
        }
        // LocalBroadcastManager only delivers broadcasts sent through it inside this process, not
        // system-wide ones.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregisterBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();

            if (EXCLUSIVE_REFRESH_ACTION.equals(action)) {
                openUpdateTag();
            } else if (USER_LEAVE_HINT_ACTION.equals(action)) {
                O2OLog.getInstance().debug(BlockConstants.TAG, "FRAMEWORK_ACTIVITY_USERLEAVEHINT ");
                isFromBack = true;
            } else if (FOREGROUND_ACTION.equals(action)) {
                O2OLog.getInstance().debug(BlockConstants.TAG, "FRAMEWORK_BROUGHT_TO_FOREGROUND ");
                LBSLocationWrap.getInstance().startPreLocate();
            } else if (SECURITY_LOGIN_ACTION.equals(action)) {
                // A login intent without this extra defaults to false and so counts as a plain
                // login, which only raises the refresh flag.
                if (intent.getBooleanExtra(SECURITY_LOGIN_SWITCHACCOUNT, false) == true) {
                    O2OLog.getInstance().debug(BlockConstants.TAG, "SECURITY_LOGIN_SWITCHACCOUNT");
                    // On an account switch, the preload is handed to the executor obtained for
                    // URGENT scheduling instead of running inside onReceive.
                    TaskScheduleService.getInstance().acquireExecutor(TaskScheduleService.ScheduleType.URGENT)
                            .execute(new PreLoadRunnable());
                } else {
                    O2OLog.getInstance().debug(BlockConstants.TAG, "login success and should refresh page.");
                    openUpdateTag();
                }
            } else if ("com.alipay.lorrezo.mist.update".equals(action)) {
                //发消息给Home强刷
                RouteMsgForHome msg = new RouteMsgForHome();
                RouteManager.getInstance().post(msg);
            }
        }
    }
}
