/*
 * Describes a trigger event tied to a host View and builds such events from a URI string, working
 * out the event's type, source and URI. Each method first checks the static IpChange hook. When
 * that hook reports support for the method's key, the method returns the dispatch result instead
 * of running its own body.
 */
package com.alibaba.poplayer.trigger.view;

import android.view.View;

import com.alibaba.poplayer.trigger.Event;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class ViewEvent extends Event {
    private static transient IpChange $ipChange;
    /**
     * Held weakly so the event does not keep the view alive; stays null when the five-argument
     * constructor is used.
     */
    private WeakReference<View> hostView;

    public ViewEvent(int type, String uri, String param,
            String originUri, int source) {
        super(type, uri, param, originUri, source);
    }

    public ViewEvent(int type, String uri, String param,
            String originUri, int source, WeakReference<View> hostView) {
        super(type, uri, param, originUri, source);
        this.hostView = hostView;
    }

    @SuppressWarnings("unchecked")
    public WeakReference<View> getHostView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153643")) {
            return (WeakReference<View>) change.ipc$dispatch("153643", new Object[]{this});
        }
        return hostView;
    }

    public void setHostView(WeakReference<View> hostView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153648")) {
            change.ipc$dispatch("153648", new Object[]{this, hostView});
            return;
        }
        this.hostView = hostView;
    }

    public static ViewEvent createViewEvent(String originUri, String param, String jsonParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153635")) {
            return (ViewEvent) change.ipc$dispatch("153635", new Object[]{originUri, param, jsonParam});
        }
        // The URI goes in as uri and jsonParam goes into the superclass's originUri slot; type 3
        // and source 2 are kept when nothing needs recomputing.
        ViewEvent event = new ViewEvent(3, originUri, param, jsonParam, 2);
        boolean isScheme = !(-1 == event.uri.indexOf('?'));
        String pageIdentity = isScheme ? event.uri.substring(0, event.uri.indexOf('?'))
                : event.uri;
        // Source 1 marks the poplayerview scheme, 2 everything else.
        int sourceDetermined = (event.uri.startsWith("poplayerview://")) ? 1
                : 2;
        boolean needReCreateObject = !(!isScheme && sourceDetermined == event.source);
        if (needReCreateObject) { //如果带参数或source不一致，那么需要重新计算一下uri和source
            event =  new ViewEvent(2, sourceDetermined == event.source ? event.uri : pageIdentity, event.param, jsonParam, sourceDetermined);
        }
        // Overwrites the jsonParam value the constructor stored, so the field ends up holding the
        // raw originUri argument.
        event.originUri = originUri;
        return event;
    }

}
