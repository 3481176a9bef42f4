package me.ele.altriax.tasks;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import me.ele.ApplicationContext;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.entries.HawkBridge;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;
import me.ele.base.debug.TaskExecutor2;
import me.ele.rc.RegistryCentral;

public class HawkDelegateX extends TraceStarter implements HawkBridge {

    /**
     * Same lazy singleton as QigsawDelegateX. A failed cast in the Application overload leaves the
     * instance null.
     */
    private static HawkDelegateX instance;

    public static HawkDelegateX getInstance(@NonNull ApplicationContext dispatcher) {
        if (instance == null) {
            instance = new HawkDelegateX(dispatcher);
        }
        return instance;
    }

    public static HawkDelegateX getInstance(@NonNull Application app) {
        try {
            if (instance == null) {
                instance = new HawkDelegateX((ApplicationContext) app);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    private HawkDelegateX(@NonNull ApplicationContext dispatcher) {
        super(dispatcher);
    }

    @Override
    public void initHawk() {
        LaunchTimeLog.logLaunch("hawk init >>");

        TraceUtil.beginTrace("Hawk#MFrontShare");
        // Return values are unused. Each call makes the platform load and cache that preferences
        // file, so later lookups by the same name reuse the loaded instance.
        context.getSharedPreferences("HAWK", Context.MODE_PRIVATE);
        context.getSharedPreferences("SharedPreUtil", Context.MODE_PRIVATE);
        context.getSharedPreferences("apreferences_orange_sp", Context.MODE_PRIVATE);
        context.getSharedPreferences("ali_speed", Context.MODE_PRIVATE);
        context.getSharedPreferences("ali_speed_other_process", Context.MODE_PRIVATE);
        context.getSharedPreferences("sp_eleme_foundation", Context.MODE_PRIVATE);
        context.getSharedPreferences("CookiePersistenceV2", Context.MODE_PRIVATE);
        context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE);
        TraceUtil.endTrace();

        TraceUtil.beginTrace("Hawk");
        // Runs only after the files above were requested, with the TaskExecutor2 executor handed
        // to Hawk.
        Hawk.init(context, TaskExecutor2.getExecutor());
        TraceUtil.endTrace();

        LaunchTimeLog.logLaunch("hawk init <<");
    }

    @Override
    public void handleStart() {
        LaunchTimeLog.logLaunch("registry central init map for hawk >>");
        // Every beginTrace here is closed by endTrace in order. An exception in between would
        // leave the section open.
        TraceUtil.beginTrace("RegistryCentral#map#hawk");
        RegistryCentral.map("hawk");
        TraceUtil.endTrace();
        LaunchTimeLog.logLaunch("registry central init map for hawk <<");
    }
}
