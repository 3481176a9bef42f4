/*
 * Starts an APM monitoring launcher once per process and configures it. onStop creates the
 * launcher if needed and runs its TB configure step. onStart creates the launcher if needed and
 * initializes it with the app context. It then registers page class names and error texts with the
 * monitor's static configuration, and installs a WhitePageSendLister that turns each reported
 * Stage into an error-level BizLogRecord sent to SlsTracker. Two static AtomicBoolean flags make
 * the work in each callback run at most once across all instances, while the launcher itself is
 * per instance and is shared by both callbacks through ensureLauncher.
 */
package me.ele.altriax.tasks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.terminator.ApmGodEyeLauncher;
import com.taobao.monitor.terminator.WhitePageSendLister;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.impl.Stage;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.StartStopListener;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ApmInitTask extends TraceStarter implements StartStopListener {

    /**
     * Static, so the onStop work runs once per process however many instances exist. It is flipped
     * before the work starts, so an exception inside still leaves it true and the work is not
     * retried.
     */
    private static final AtomicBoolean launcherInitialized = new AtomicBoolean(false);
    /**
     * Same rule as launcherInitialized, but it guards the onStart work; the two flags are
     * independent, so either callback can run first.
     */
    private static final AtomicBoolean apmStarted = new AtomicBoolean(false);
    /**
     * Created lazily by ensureLauncher; it belongs to this instance, unlike the two static flags.
     */
    private ApmGodEyeLauncher launcher;

    public ApmInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Creates the launcher only when it is null, but calls initTBConfigureLauncher on every call,
     * including calls where the launcher already existed.
     */
    private void ensureLauncher() {
        if (launcher == null) {
            launcher = new ApmGodEyeLauncher();
        }
        launcher.initTBConfigureLauncher();
    }

    @Override
    public void onStop() {
        // Only the first caller sees false and sets it to true; every later call skips the block.
        if (launcherInitialized.compareAndSet(false, true)) {
            ensureLauncher();
            ApmGodEyeLauncher current = launcher;
            if (current != null) {
                current.initTBConfigureLauncher();
            }
        }
    }

    @Override
    public void onStart() {
        // Within the block, init runs before the page, text and listener setup, and all four steps
        // happen at most once.
        if (apmStarted.compareAndSet(false, true)) {
            ensureLauncher();
            launcher.init(context, null);
            configurePages();
            registerWhitePageListener();
        }
    }

    /**
     * Adds activity class names to PageConfigure: the first group through addBlackPage and the
     * second through addSimplePage. SplashActivity is passed by getName, so that entry follows the
     * class; the others are fixed strings.
     */
    private void configurePages() {
        PageConfigure.addBlackPage(SplashActivity.class.getName());
        PageConfigure.addBlackPage("me.ele.shopping.ui.food.FoodActivity");
        PageConfigure.addBlackPage("me.ele.shopping.ui.food.SelectFoodSkuActivity2");
        PageConfigure.addBlackPage("com.ali.user.mobile.login.ui.UserLoginActivity");
        PageConfigure.addBlackPage("me.ele.havana.activity.ResultActivity");
        PageConfigure.addBlackPage("me.ele.havana.wxapi.WXEntryActivity");
        PageConfigure.addSimplePage("me.ele.shopping.ui.shop.ShopImagesDisplayActivity");
        PageConfigure.addSimplePage("me.ele.im.uikit.ImagePreviewActivity");
        PageConfigure.addSimplePage("me.ele.order.ui.rate.picture.DisplayPictureActivity");
        PageConfigure.addSimplePage("me.ele.order.ui.detail.TakeMealActivity");
        PageConfigure.addSimplePage("com.taobao.android.miniimage.ui.SimpleImagePreviewActivity");
        PageConfigure.addSimplePage("me.ele.shopping.ui.favor.FavoredActivity");
        // The fixed texts are gathered locally and then appended to
        // TextConfigure.SERVER_ERROR_TEXTS in a single call.
        final List<String> serverErrorTextList = new ArrayList<>();
        serverErrorTextList.add("定位失败");
        serverErrorTextList.add("网络异常");
        serverErrorTextList.add("服务异常");
        serverErrorTextList.add("没有搜索结果");
        serverErrorTextList.add("你的网络饿晕过去了");
        serverErrorTextList.add("地址出错了");

        // This appends to a shared static list. The once-only guard in onStart keeps this call
        // from adding duplicates.
        TextConfigure.SERVER_ERROR_TEXTS.addAll(serverErrorTextList);
    }

    /**
     * Static because it reads no instance state; the listener is set on the Global singleton.
     */
    private static void registerWhitePageListener() {
        Global.instance().setWhitePageSendLister(new WhitePageSendLister() {
            @Override
            public void sendError(Stage stage) {
                // A null stage produces no record at all.
                if (stage != null) {
                    // The three tags are taken straight from the stage before the try block.
                    BizLogRecord.Builder builder = new BizLogRecord.Builder("APM_WITHE_PAGE", "APM_WITHE_PAGE")
                            .putTag("pageName", stage.getPageName())
                            .putTag("pageUrl", stage.getPageUrl())
                            .putTag("redirectUrl", stage.getRedirectUrl());

                    // The try covers only the optional fields. If getDuration or JSON
                    // serialization throws, the stack trace goes to TLog and the record is still
                    // sent with the fields set before the throw.
                    try {
                        builder.putField("duration", Long.valueOf(stage.getDuration()));
                        // reasons is stored as a field and errors as a tag, each serialized to
                        // JSON text and skipped when null.
                        if (stage.getReasons() != null) {
                            builder.putField("reasons", JSONObject.toJSONString(stage.getReasons()));
                        }

                        if (stage.getErrors() != null) {
                            builder.putTag("errors", JSONArray.toJSONString(stage.getErrors()));
                        }
                    } catch (Throwable t) {
                        TLog.loge("application", "apm",Log.getStackTraceString(t));
                    }
                    // Set after the try, so every sent record is marked Error, even when field
                    // building failed.
                    builder.setLevel(LogLevel2.Error);

                    SlsTracker.getInstance().track("APM", "1.0", builder.build());
                }
            }
        });
    }
}
