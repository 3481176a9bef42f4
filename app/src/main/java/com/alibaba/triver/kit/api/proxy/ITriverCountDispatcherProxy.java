package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Counts the container's mtop requests for the host; the host sets it. */
public interface ITriverCountDispatcherProxy extends Proxiable {

    /** One step of an mtop request: its subtype (1 sent, 3 answered …) and time taken in ms. */
    class MtopEvent {
        public int subtype;
        public long duration;
    }

    void dispatch(MtopEvent event);
}
