package com.alibaba.poplayer.trigger;

import android.app.Activity;

import com.alibaba.poplayer.layermanager.PopRequest;

/** A pop request made from a pop config. */
public class HuDongPopRequest extends PopRequest {
    public final BaseConfigItem mConfigItem;
    /** What raised the pop. */
    public final Event mEvent;

    public HuDongPopRequest(int domain, String layerType, Activity activity, Event event, BaseConfigItem configItem,
            PopRequestStatusCallBack statusCallBacks, int priority, boolean enqueue, boolean forcePopRespectingPriority,
            boolean exclusive) {
        super(domain, layerType, activity, statusCallBacks, priority, enqueue, forcePopRespectingPriority, exclusive);
        this.mConfigItem = configItem;
        this.mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }

    public BaseConfigItem getConfigItem() {
        return mConfigItem;
    }

    @Override
    public boolean isEmbed() {
        return mConfigItem != null && mConfigItem.embed;
    }

    /** The config of a pop request, or null when it was not made from one. */
    public static BaseConfigItem getConfigFromRequest(PopRequest request) {
        return request instanceof HuDongPopRequest ? ((HuDongPopRequest) request).mConfigItem : null;
    }

    /** The uuid of the request's config; "" when it has none. */
    public static String getUUID(PopRequest request) {
        BaseConfigItem c = getConfigFromRequest(request);
        return c == null || c.uuid == null ? "" : c.uuid;
    }
}
