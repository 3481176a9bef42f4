// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/** One JS API call from a page or worker: its name, parameters, id and the node it came from. */
public class NativeCallContext {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private String name;
    private JSONObject params;
    private String id;
    private Node node;
    private Render render;
    private String source;
    private String callMode;
    private String pluginId;
    private final StatData statData = new StatData();

    /** When the call was triggered, in SystemClock.elapsedRealtime() milliseconds. */
    public static class StatData {
        public long triggerTimeStamp = android.os.SystemClock.elapsedRealtime();
    }

    public static class Builder<T> {
        private final NativeCallContext context = new NativeCallContext();

        public Builder<T> name(String name) { context.name = name; return this; }

        public Builder<T> params(JSONObject params) { context.params = params; return this; }

        public Builder<T> id(String id) { context.id = id; return this; }

        public Builder<T> node(Node node) { context.node = node; return this; }

        public Builder<T> render(Render render) { context.render = render; return this; }

        public Builder<T> source(String source) { context.source = source; return this; }

        public Builder<T> callMode(String callMode) { context.callMode = callMode; return this; }

        public Builder<T> pluginId(String pluginId) { context.pluginId = pluginId; return this; }

        public NativeCallContext build() { return context; }
    }

    public static String generateUniqueId() {
        return "native_" + NEXT_ID.incrementAndGet();
    }

    public String getSource() { return source; }

    public String getName() { return name; }

    public JSONObject getParams() { return params; }

    public String getCallMode() { return callMode; }

    public String getId() { return id; }

    public Node getNode() { return node; }

    public StatData getStatData() { return statData; }

    public Render getRender() { return render; }

    public String getPluginId() { return pluginId; }
}
