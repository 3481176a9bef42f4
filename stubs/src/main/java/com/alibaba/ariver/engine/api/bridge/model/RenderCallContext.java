// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;

/** One call or event for a render: what it is, its id, its data, and whether its callback stays. */
public class RenderCallContext {

    private Render target;
    private String action;
    private String eventId;
    private JSONObject param;
    private String type;
    private boolean keep;

    public Render getTarget() { return target; }

    public String getAction() { return action; }

    public String getEventId() { return eventId; }

    public JSONObject getParam() { return param; }

    public String getType() { return type; }

    public boolean getKeep() { return keep; }

    public static Builder newBuilder(Render target) { return new Builder(target); }

    public static class Builder {
        private final RenderCallContext context = new RenderCallContext();

        Builder(Render target) {
            context.target = target;
        }

        public Builder action(String action) {
            context.action = action;
            return this;
        }

        public Builder eventId(String eventId) {
            context.eventId = eventId;
            return this;
        }

        public Builder param(JSONObject param) {
            context.param = param;
            return this;
        }

        public Builder type(String type) {
            context.type = type;
            return this;
        }

        public Builder keep(boolean keep) {
            context.keep = keep;
            return this;
        }

        public RenderCallContext build() {
            return context;
        }
    }
}
