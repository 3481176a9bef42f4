/*
 * Starts the dynamic rendering layer once per process. init initializes ElemeMuise, registers the
 * native bridge modules with MUSEngine, then opens a message channel. Each JSONObject that arrives
 * on the channel is wrapped in a JsonHolder and posted on EventDispatcher, so subscribers
 * elsewhere receive channel messages as ordinary events. A static flag makes repeated init calls
 * no-ops.
 */
package me.ele.wmdynamic;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.eleshop.ElemeMuise;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

import me.ele.base.EventDispatcher;
import me.ele.wmdynamic.bridge.CacheModule;
import me.ele.wmdynamic.bridge.LogicModule;
import me.ele.wmdynamic.bridge.UtStreamModule;
import me.ele.wmdynamic.bridge.WmLogModule;
import me.ele.wmdynamic.stream.StreamModule;
import me.ele.wmdynamic.util.DynamicMonitor;
import me.ele.wmdynamic.util.JsonHolder;

public class DynamicBootstrap {
    static {
        ReportUtil.addClassCallTime(555027186);
    }

    /**
     * Held in a static field so the channel object stays referenced after init returns.
     */
    private static MessageChannel messageChannel;
    private static boolean initialized = false;

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        // The flag is set before any setup work, so a second call returns even if the first call
        // threw part way through.
        initialized = true;

        ElemeMuise.init(application);

        registerModules();

        initMessageChannel(application);
    }

    private static void registerModules() {
        // The first argument is the name a template uses to reach the module, so renaming a string
        // breaks templates that call it even though the class is unchanged.
        MUSEngine.registerModule("wmLogicModule", LogicModule.class);
        MUSEngine.registerModule("utstream", UtStreamModule.class);
        MUSEngine.registerModule("wmcache", CacheModule.class);
        MUSEngine.registerModule("ltstream", StreamModule.class);
        MUSEngine.registerModule("wmlog", WmLogModule.class);
    }

    private static void initMessageChannel(final Application application) {
        messageChannel = new MessageChannel(application, "wmcep_channel", new MessageCallback() {
            @Override
            public void onMessage(Object o) {

                // Messages that are not JSONObject are dropped without any report.
                if (o instanceof JSONObject) {
                    JsonHolder jsonHolder = new JsonHolder((JSONObject) o);
                    try {
                        // A failure while dispatching is printed and reported through
                        // DynamicMonitor under "channel". It is not rethrown to the channel.
                        EventDispatcher.getInstance().post(jsonHolder);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DynamicMonitor.error("channel",
                                "channel_error", e);
                    }
                }
            }
        });
    }
}
