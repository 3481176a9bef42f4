/*
 * Pairs a plugin name with a PipelineRunner and the XaasContext read from that runner when the
 * call is built. Calls are made through create(engine).withName(name), where the builder only
 * carries the engine until a name is supplied. getContext returns the Android context from the
 * captured XaasContext.
 */
package me.ele.android.wmxaas.plugin;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.wmxaas.engine.PipelineRunner;
import me.ele.android.wmxaas.engine.XaasContext;

public class PluginCall {
    private static transient IpChange $ipChange;
    private final String name;
    private final XaasContext context;
    private final PipelineRunner engine;

    static {
        ReportUtil.addClassCallTime(-2062242136);
    }

    public PluginCall(String name, PipelineRunner engine) {
        this.name = name;
        // The engine must not be null, since its context is read right here and stored for
        // getContext.
        this.context = engine.getContext();
        this.engine = engine;
    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102708")) {
            return (Context) change.ipc$dispatch("102708", new Object[]{this});
        }
        return context.getContext();
    }

    public static class PluginCallBuilder {
        private static transient IpChange $ipChange;
        final PipelineRunner engine;

        static {
            ReportUtil.addClassCallTime(236346751);
        }

        /**
         * The constructor is package-private, so code outside the package gets a builder only
         * through create.
         */
        PluginCallBuilder(PipelineRunner engine) {
            this.engine = engine;
        }

        public PluginCall withName(String name) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "102720")) {
                return (PluginCall) change.ipc$dispatch("102720", new Object[]{this, name});
            }
            return new PluginCall(name, engine);
        }
    }

    public static PluginCallBuilder create(PipelineRunner engine) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102702")) {
            return (PluginCallBuilder) change.ipc$dispatch("102702", new Object[]{engine});
        }
        return new PluginCallBuilder(engine);
    }
}
