/*
 * Boots the watcher. init stores the Application and the subclass-supplied BaseEWatcher in
 * ApmContext, then requests the remote switch from ConfigManager2. The options object gets onStart
 * and onPause during init. When the switch arrives it gets onCreate followed by onStop or
 * onDestroy, and ConfigManager2's onStart callback gives it onResume. EWatcherTool's status text
 * is updated at each stage.
 */
package me.ele.ewatcher;

import android.app.Application;

import me.ele.ewatcher.listener.Callback2;
import me.ele.ewatcher.callback.BaseEWatcher;
import me.ele.ewatcher.config.ConfigManager2;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageTracker;
import me.ele.ewatcher.util.Logger2;
import me.ele.ewatcher.tool.EWatcherTool;

public abstract class WatcherInitializer {

    private static final String TAG = "b";

    public void init (Application context){

        EWatcherTool.getInstance().updateStatus("初始化完成");

        ApmContext.getInstance().setApplication(context);
        // createUploader runs once per init, and its result is what every later getOptions call
        // here returns.
        ApmContext.getInstance().setOptions(createUploader());

        ApmContext.getOptions().onStart();

        loadOrangeSwitch();

        ApmContext.getOptions().onPause();

        ApmContext.getInstance().setMonitorEnabled(true);

    }

    private void loadOrangeSwitch() {
        ConfigManager2.getInstance().handleEvent(new Callback2() {
            @Override
            public void onStart(Object o) {
                // Both casts expect a String or null payload; any other type throws
                // ClassCastException.
                handleLoadFailure((String) o);
            }

            @Override
            public void onEnd(Object o) {
                handleSwitch((String) o);
            }

            public void handleSwitch(String s) {
                ApmContext.getOptions().onCreate();
                // Only with the screenshot analyzer flag on is the switch enabled and PageTracker
                // started; otherwise the options get onDestroy.
                if (ConfigManager2.getInstance().isScreenshotAnalyzerEnabled()) {
                    ApmContext.getInstance().setSwitchEnabled(true);

                    Logger2.error(TAG, "--enable->" + ConfigManager2.getInstance().isScreenshotAnalyzerEnabled()+
                        "-value->" + ConfigManager2.getInstance().getGlobalConfig().detectRate + "-random->" + ConfigManager2.getInstance().getGlobalConfig().mRandom);

                    Logger2.error(TAG, "white screen monitor start");

                    PageTracker.getInstance().start();

                    EWatcherTool.getInstance().updateStatus("页面待检测");

                    ApmContext.getOptions().onStop();

                } else {
                    Logger2.error(TAG, "white screen monitor switch closed");
                    EWatcherTool.getInstance().updateStatus("开关未命中");
                    ApmContext.getOptions().onDestroy();

                }
            }

            public void handleLoadFailure(String s) {
                EWatcherTool.getInstance().updateStatus("Orange白名单获取异常");
                ApmContext.getOptions().onResume() ;
            }

        });

        // This status is set after handleEvent returns, so a callback that ran synchronously would
        // have its status replaced by this one.
        EWatcherTool.getInstance().updateStatus("Orange开关获取中");
    }

    /**
     * Supplies the BaseEWatcher, such as ApmUploader, that provides the executor, file upload and
     * reporting.
     */
    protected abstract BaseEWatcher createUploader();
}
