/*
 * Sets up white-screen monitoring across the start and stop callbacks around one lazily created
 * ApmGodEyeLauncher per task. The first onStart in the process creates the launcher, initialises
 * it with the context, registers black pages, simple pages and error texts, and installs a
 * listener that reports each detected white page to SLS. The first onStop in the process runs the
 * launcher's TB configure setup. Two static AtomicBooleans gate these steps independently, while
 * the launcher is an instance field, so the guards span instances but the launcher does not.
 */
package me.ele.altriax.tasks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.StartStopListener;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 白屏监控展示
 */
public class WhiteScreenInitTask extends TraceHelper implements
    StartStopListener {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Set by the first onStart, so configurePages and registerWhitePageListener run at most once
     * per process.
     */
    private static final AtomicBoolean whiteScreenInitialized = new AtomicBoolean(false);
    /**
     * Set by the first onStop and independent of whiteScreenInitialized, so either callback may
     * come first.
     */
    private static final AtomicBoolean tbConfigureInitialized = new AtomicBoolean(false);

    /**
     * Created on demand by ensureLauncher; it belongs to this instance, so a second task instance
     * builds its own launcher.
     */
    private ApmGodEyeLauncher apmGodEyeLauncher;

    public WhiteScreenInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    private void ensureLauncher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100619")) {
            ipChange.ipc$dispatch("100619", new Object[]{this});
            return;
        }
        // The launcher is built only once per instance; later calls reuse it.
        if (apmGodEyeLauncher == null) {
            apmGodEyeLauncher = new ApmGodEyeLauncher();
        }
        apmGodEyeLauncher.initTBConfigureLauncher();
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100614")) {
            ipChange.ipc$dispatch("100614", new Object[]{this});
            return;
        }
        if (tbConfigureInitialized.compareAndSet(false, true)) {
            AltriaXLaunchTime.v("initWhiteScreenTBConfigure <<<");
            ensureLauncher();
            if (apmGodEyeLauncher != null) {
                apmGodEyeLauncher.initTBConfigureLauncher();
                AltriaXLaunchTime.v("initWhiteScreenTBConfigure >>>");
            }
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100601")) {
            ipChange.ipc$dispatch("100601", new Object[]{this});
            return;
        }
        // Only the first onStart in the process runs this block, whichever instance receives it.
        if (whiteScreenInitialized.compareAndSet(false, true)) {
            AltriaXLaunchTime.v("initWhiteScreen <<<");
            ensureLauncher();
            // ensureLauncher must run before this line so that apmGodEyeLauncher is non-null; the
            // second argument is passed as null.
            apmGodEyeLauncher.init(context, null);
            // Pages and error texts are configured after the launcher's init and before the
            // listener is installed.
            configurePages();
            registerWhitePageListener();
            AltriaXLaunchTime.v("initWhiteScreen >>>");
        }
    }

    /**
     * 黑名单页面、简单页面及服务错误文案设置
     */
    private void configurePages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100592")) {
            ipChange.ipc$dispatch("100592", new Object[]{this});
            return;
        }
        // Black pages are registered by fully qualified class name; only SplashActivity is
        // referenced as a class and the rest are plain strings, so renaming those activities will
        // not update these entries.
        PageConfigure.addBlackPage(SplashActivity.class.getName());
        PageConfigure.addBlackPage("me.ele.shopping.ui.food.FoodActivity");
        PageConfigure.addBlackPage("me.ele.shopping.ui.food.SelectFoodSkuActivity2");
        PageConfigure.addBlackPage("com.ali.user.mobile.login.ui.UserLoginActivity");
        PageConfigure.addBlackPage("me.ele.havana.activity.ResultActivity");
        PageConfigure.addBlackPage("me.ele.havana.wxapi.WXEntryActivity");
        // Simple pages use the same class-name form as black pages.
        PageConfigure.addSimplePage("me.ele.shopping.ui.shop.ShopImagesDisplayActivity");
        PageConfigure.addSimplePage("me.ele.im.uikit.ImagePreviewActivity");
        PageConfigure.addSimplePage("me.ele.order.ui.rate.picture.DisplayPictureActivity");
        PageConfigure.addSimplePage("me.ele.order.ui.detail.TakeMealActivity");
        PageConfigure.addSimplePage("com.taobao.android.miniimage.ui.SimpleImagePreviewActivity");
        PageConfigure.addSimplePage("me.ele.shopping.ui.favor.FavoredActivity");

        // These texts are appended to the shared static TextConfigure.SERVER_ERROR_TEXTS
        // collection; nothing already in it is replaced.
        List<String> errorHintLi = new ArrayList<>();
        errorHintLi.add("定位失败");
        errorHintLi.add("网络异常");
        errorHintLi.add("服务异常");
        errorHintLi.add("没有搜索结果");
        errorHintLi.add("你的网络饿晕过去了");
        errorHintLi.add("地址出错了");
        TextConfigure.SERVER_ERROR_TEXTS.addAll(errorHintLi);
    }

    /**
     * 注册白屏事件,埋点
     */
    private static void registerWhitePageListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100572")) {
            ipChange.ipc$dispatch("100572", new Object[0]);
            return;
        }
        // The listener is installed on the Global singleton from a static method, so it holds no
        // reference to this task and is not tied to its lifetime.
        Global.instance().setWhitePageSendLister(new WhitePageSendLister() {
            private static transient IpChange $ipChange;

            @Override
            public void sendError(Stage stage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100690")) {
                    ipChange.ipc$dispatch("100690", new Object[]{this, stage});
                    return;
                }
                // A null stage is ignored, and nothing is tracked for it.
                if (stage != null) {
                    SlsEvent.Builder builder = new SlsEvent.Builder("APM_WITHE_PAGE", "APM_WITHE_PAGE")
                        .putTag("pageName", stage.getPageName())
                        .putTag("pageUrl", stage.getPageUrl())
                        .putTag("redirectUrl", stage.getRedirectUrl());

                    // Only the extras are guarded: a failure while serialising reasons or errors
                    // is logged to TLog, and the event is still sent with its tags and whatever
                    // extras were already added.
                    try {
                        builder.putExtra("duration", stage.getDuration());
                        if (stage.getReasons() != null) {
                            builder.putExtra("reasons", JSONObject.toJSONString(stage.getReasons()));
                        }
                        if (stage.getErrors() != null) {
                            builder.putExtra("errors", JSONArray.toJSONString(stage.getErrors()));
                        }
                    } catch (Throwable e) {
                        TLog.loge("application", "apm", Log.getStackTraceString(e));
                    }
                    // Every white-page event is tracked at Error level under the APM type.
                    builder.setLevel(LogLevel2.Error);
                    SlsTracker.getInstance().track("APM", "1.0", builder.build());
                }
            }
        });
    }

}
