/*
 * When the launch strategy is not disabled, initPaganiniSo gets the Paganini singleton for the
 * application context and requests its umid token, logging before and after; there is no
 * once-guard, so every such call repeats the work.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.DeepLinkParser;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.paganini.Paganini;

/**
 * 初始化Paganini so
 */
public class PaganiniInitTask extends TraceHelper implements DeepLinkParser {

    private static final String LOG_TAG = "PaganiniDelegateX";

    public PaganiniInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initPaganiniSo() {
        if (!LaunchStrategy.disabled) {
            TLog.loge("Launcher", LOG_TAG, " initPaganiniSo<<<");
            Paganini paganini = Paganini.getInstance(context);
            paganini.getUmidToken();
            TLog.loge("Launcher", LOG_TAG, " initPaganiniSo>>>");
        }
    }
}
