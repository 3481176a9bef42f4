/*
 * Runs navigation in one of three modes chosen by type: modes 2 and 3 wrap a prepared Request2 for
 * a URL or a name and dispatch it once, while any other type, the default 1, looks up a flow in
 * FlowRegistry by the target page name and walks it. In flow mode, start takes the flow's main
 * event, and navigate turns each event into a Request2 whose primary handler is this Navigator,
 * dispatches it and recurses depth-first into the flow's next events. When such a request
 * finishes, the callback from getCallback asks the flow for success or fail events and navigates
 * those. The listener's onFlowFinished fires only when an unhandled request leads to no further
 * events. Each method first asks AndroidInstantRuntime whether the $ipChange hook takes its method
 * id; if so, the call is forwarded there and the body is skipped.
 */
package com.lorradex.router;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.error.ErrorResult2;
import com.lorradex.route.EventFlow;
import com.lorradex.route.FlowEvent;
import com.lorradex.flow.FlowRegistry;
import com.lorradex.navigation.NavigationCallback;
import com.lorradex.navigation.NavigationListener;
import com.lorradex.navigation.StateListener;
import com.lorradex.navigation.TargetRef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@VersionInfo(version = { 0, 1, 175, 57 })
public class Navigator implements TargetRef {
    private static transient IpChange $ipChange;
    // Flow page name, set only in flow mode; null in modes 2 and 3.
    public String target;
    public NavigationListener listener;
    public JSONObject params;
    public Map<String, Object> extras;
    // Built at construction for modes 2 and 3; stays null in flow mode, where navigate creates a
    // fresh Request2 for each event instead.
    public Request2 request;
    // Mode copied from the Builder: 2 is a URL, 3 is a name, and any other value takes the flow
    // path.
    public int type = 1;

    // The constructor chosen fixes the mode, and each setter returns this so calls can be chained
    // before build.
    @VersionInfo(version = { 0, 1, 175, 31 })
    public static class Builder {
        private static transient IpChange $ipChange;
        public String url;
        public String page;
        public String name;
        public int type = 1;
        public JSONObject params;
        public NavigationListener listener;
        public JSONObject options;
        public Map<String, Object> extras;

        // The single-argument form selects flow mode, and the string is stored as the page name
        // rather than as a URL.
        public Builder(String url) {
            this.page = url;
            this.type = 1;
        }

        // Type 3 stores the string as a name and type 2 as a URL. With any other type, none of
        // page, url or name is set, so the built Navigator has an empty target and start returns
        // without doing anything.
        public Builder(String nodeType, int type) {
            this.type = type;
            if (type == 3) {
                this.name = nodeType;
            } else if (type == 2) {
                this.url = nodeType;
            }
        }

        public Builder setParams(JSONObject params) {
            if (AndroidInstantRuntime.support($ipChange, "191718")) {
                return (Builder) $ipChange.ipc$dispatch("191718", new Object[] {this, params});
            }
            this.params = params;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            if (AndroidInstantRuntime.support($ipChange, "191725")) {
                return (Builder) $ipChange.ipc$dispatch("191725", new Object[] {this, extras});
            }
            this.extras = extras;
            return this;
        }

        public Builder setListener(NavigationListener listener) {
            if (AndroidInstantRuntime.support($ipChange, "191732")) {
                return (Builder) $ipChange.ipc$dispatch("191732", new Object[] {this, listener});
            }
            this.listener = listener;
            return this;
        }

        // Options are read by build only in flow mode, where they are registered with
        // FlowRegistry.
        public Builder setOptions(JSONObject params) {
            if (AndroidInstantRuntime.support($ipChange, "191712")) {
                return (Builder) $ipChange.ipc$dispatch("191712", new Object[] {this, params});
            }
            this.options = params;
            return this;
        }

        // Each call creates a new Navigator, and in flow mode each call registers the options
        // again.
        public Navigator build() {
            if (AndroidInstantRuntime.support($ipChange, "191748")) {
                return (Navigator) $ipChange.ipc$dispatch("191748", new Object[] {this});
            }
            return new Navigator(this);
        }
    }

    // Returns a new callback on every call; it keeps no state of its own and reads target and
    // listener from this Navigator when a request it handles reports its result.
    @Override
    public NavigationCallback getCallback() {
        if (AndroidInstantRuntime.support($ipChange, "191597")) {
            return (NavigationCallback) $ipChange.ipc$dispatch("191597", new Object[] {this});
        }
        return new NavigationCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onNavigate(Request2 request, Map<String, Object> params) {
                if (AndroidInstantRuntime.support($ipChange, "191788")) {
                    $ipChange.ipc$dispatch("191788", new Object[] {this, request, params});
                    return;
                }
                // The finished request's route and params, plus the params it finished with,
                // decide which success events follow in this Navigator's flow.
                FlowEvent lastRoute = request.getRoute();
                List<FlowEvent> success = FlowRegistry.INSTANCE.getFlow(target).getSuccessEvents(lastRoute, request.getParams(), params);
                // A request marked handled already had next events when navigate dispatched it, so
                // only an unhandled request with no success events ends the flow.
                if (!request.isHandled()) {
                    if (success.isEmpty())
                        dispatchListener();
                }
                // Each success event starts a new chain, and the finish params are passed on as
                // that chain's extras.
                for (FlowEvent evt : success) {
                    navigate(evt, params);
                }
            }

            // Works like onNavigate, but asks the flow for its fail events for this route.
            @Override
            public void onNavigateError(Request2 request, Map<String, Object> params, ErrorResult2 errorResult) {
                if (AndroidInstantRuntime.support($ipChange, "191799")) {
                    $ipChange.ipc$dispatch("191799", new Object[] {this, request, params, errorResult});
                    return;
                }
                FlowEvent currentRoute = request.getRoute();
                List<FlowEvent> success = FlowRegistry.INSTANCE.getFlow(target).getFailEvents(currentRoute,
                    request.getParams(), params);
                if (!request.isHandled()) {
                    if (success.isEmpty())
                        dispatchListener();
                }
                for (FlowEvent evt : success) {
                    navigate(evt, params);
                }
            }
        };
    }

    // Returning null means a Request2 holding this Navigator as a handler skips it for URL-parsed,
    // params-ready and extras-ready notifications.
    @Override
    public StateListener getStateListener() {
        if (AndroidInstantRuntime.support($ipChange, "191586")) {
            return (StateListener) $ipChange.ipc$dispatch("191586", new Object[] {this});
        }
        return null;
    }

    // Modes 2 and 3 build their request here from the Builder's url or name. Flow mode registers
    // any options with FlowRegistry at build time, so the flow exists before start looks it up by
    // page name.
    private Navigator(Builder builder) {
        this.type = builder.type;
        if (builder.type == 2) {
            this.request = new Request2(builder.url, 2, builder.params, builder.extras);
        } else if (builder.type == 3) {
            this.request = new Request2(builder.name, 3, builder.params, builder.extras);
        } else {
            this.target = builder.page;
            if (builder.options != null) {
                FlowRegistry.INSTANCE.register(builder.options);
            }
        }
        this.params = builder.params;
        this.extras = builder.extras;
        this.listener = builder.listener;
    }

    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "191602")) {
            $ipChange.ipc$dispatch("191602", new Object[] {this});
            return;
        }
        // Modes 2 and 3 dispatch the prepared request once. This method attaches no handler to it,
        // so its finish notifications do not come back through getCallback.
        if (this.type == 2 || this.type == 3) {
            if (listener != null) {
                listener.onNavigation(this.request);
            }
            this.request.dispatch();
            return;
        }
        // An empty page name, or a flow not found in FlowRegistry, ends start without calling the
        // listener.
        if (TextUtils.isEmpty(target)) {
            return;
        }
        EventFlow flow = FlowRegistry.INSTANCE.getFlow(target);
        if (flow == null) {
            return;
        }
        FlowEvent route = flow.getMainEvent();
        navigate(route, this.extras);
    }

    // Builds and dispatches one request for route, then does the same for each next event. For
    // example, event A with next events B and C dispatches A, then B and all of B's descendants,
    // then C.
    private void navigate(FlowEvent route, Map<String, Object> extras) {
        if (AndroidInstantRuntime.support($ipChange, "191610")) {
            $ipChange.ipc$dispatch("191610", new Object[] {this, route, extras});
            return;
        }
        if (route == null) {
            return;
        }
        // A null map is replaced by one new HashMap, which is then passed to every next event of
        // this chain, so all of their requests share it.
        if (extras == null) {
            extras = new HashMap<>();
        }
        Request2 request = new Request2(route, this.params, extras);
        request.setPageName(target);
        // Because this object is a Navigator, addHandler stores it in the primary slot, which
        // routes the request's finish notifications to getCallback.
        request.addHandler(this);
        if (this.listener != null) {
            this.listener.onNavigation(request);
        }
        EventFlow flow = FlowRegistry.INSTANCE.getFlow(target);
        // The next events depend on this route, the request's params and the shared extras.
        List<FlowEvent> events = flow.getNextEvents(route, request.getParams(), extras);
        // A request followed by further events is marked handled so it does not finish the flow itself.
        if (!events.isEmpty()) {
            request.setHandled(true);
        }
        // The handled flag is set before the request runs, and next events are navigated only
        // after it has been dispatched.
        request.dispatch();
        for (FlowEvent evt : events) {
            if (evt != null)
                navigate(evt, extras);
        }
    }

    // Reports the end of the flow, passing this Navigator, to the listener if one was set.
    private void dispatchListener() {
        if (AndroidInstantRuntime.support($ipChange, "191582")) {
            $ipChange.ipc$dispatch("191582", new Object[] {this});
            return;
        }
        if (listener != null) {
            listener.onFlowFinished(this);
        }
    }
}
