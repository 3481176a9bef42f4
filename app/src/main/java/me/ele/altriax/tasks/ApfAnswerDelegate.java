/*
 * Starts the APFAnswers library once per process and keeps its on/off switch in step with a remote
 * config namespace. prepare() only asks APFAnswers for the process name, and init() does the real
 * setup behind a static guard. The enabled flag lives in Hawk: init() reads it into ApfConfig, and
 * the config listener only writes it back to Hawk, so a change is picked up the next time init()
 * runs in a new process. When setup ends, DelayedTaskRunner is marked ready and a local
 * "initAPFAnswers" broadcast goes out.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.config.EnvEnum;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.WebBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.tools.DelayedTaskRunner;
import me.ele.base.task.TaskCoordinator;
import me.ele.flags.BuildFlags;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.filestore.ApfConfig;

public class ApfAnswerDelegate extends TraceHelper implements WebBridge {


    /**
     * Used both to register the listener and as the key looked up in the update map.
     */
    private static final String ORANGE_NAMESPACE = "android_ele_apfanswer";
    private static final String APFANSWER_ENABLE_KEY = "apfanswer_enable";

    /**
     * Process-wide guard, so the setup block runs once even if init() is called again or on
     * another instance.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);

    /**
     * Created lazily on first request; later calls return this one whatever context they pass.
     */
    private static ApfAnswerDelegate sInstance;

    public static ApfAnswerDelegate getInstance(@NonNull ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new ApfAnswerDelegate(context);
        }
        return sInstance;
    }

    /**
     * If the cast to ApplicationContext throws, the exception is dropped and the current sInstance
     * is returned, which may still be null.
     */
    public static ApfAnswerDelegate getInstance(@NonNull Application context) {
        try {
            if (sInstance == null) {
                sInstance = new ApfAnswerDelegate((ApplicationContext) context);
            }
        } catch (Exception e) {

        }
        return sInstance;
    }

    public ApfAnswerDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void prepare() {
        APFAnswers.getProcessName();
    }

    @Override
    public void init() {
        // Only the caller whose compareAndSet turns false into true runs the block; every later
        // call skips all of it.
        if (sInitialized.compareAndSet(false, true)) {
            AltriaXLaunchTime.v("initAPFAnswers <<<");
            // Read once and used twice: tracing is switched off before APFAnswers.init, and the
            // sample rate is set after it.
            boolean isPreHuawei = BuildFlags.isPreHuawei();
            if (isPreHuawei) {
                APFAnswers.setTraceEnabled(false);
            }
            // The default of true keeps the library on until a config update has stored false.
            ApfConfig.setEnabled(Hawk.get(APFANSWER_ENABLE_KEY, true));
            if (BuildFlags.isDebug()) {
                // Debug builds only: the environment comes from the Hawk "ORANGE_ENV" entry,
                // falling back to the online key.
                ApfConfig.setEnv(Hawk.get("ORANGE_ENV", EnvEnum.ONLINE.getKey()));
            }
            APFAnswers.setLogEnabled(false);
            APFAnswers.init(context);
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // Only the exact string "0" disables. Any other value stores true, including
                    // null when the namespace key is absent from the map, e.g. "1" gives true and
                    // a missing key gives true.
                    final String value = map.get(ORANGE_NAMESPACE);
                    // The Hawk write is handed to TaskCoordinator instead of running inside the
                    // config callback.
                    TaskCoordinator.execute(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(value)) {
                                Hawk.put(APFANSWER_ENABLE_KEY, false);
                            } else {
                                Hawk.put(APFANSWER_ENABLE_KEY, true);
                            }
                        }
                    });
                }
            }, true);
            if (isPreHuawei) {
                APFAnswers.setSampleRate(60);
            }
            // Set only after init and listener registration, so DelayedTaskRunner sees APFAnswers
            // as ready once setup is done.
            DelayedTaskRunner.getInstance().setApfInitialized(true);
            Intent intent = new Intent("initAPFAnswers");
            // Receivers registered in this process for the "initAPFAnswers" action learn that
            // setup has finished.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            AltriaXLaunchTime.v("initAPFAnswers >>>");
        }
    }

    @Override
    public void onAfterInit() {
        // Nothing to do here.
    }
}
