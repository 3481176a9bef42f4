/*
 * Represents one navigation request, built from a flow event (type 1), a URL (type 2) or a name
 * (type 3). dispatch resolves the URL into a bare host and a map of query parameters, and tells
 * the handlers' state listeners about each stage. It then either starts the RequestStarter
 * callback or passes the request to EventDispatcher2 under its host. The notifyFinished methods
 * later report the outcome to each attached handler's NavigationCallback: the primary first, or
 * the secondary first in the Reverse forms. At most two handlers are kept: a Navigator goes in the
 * primary slot and anything else in the secondary slot.
 */
package com.lorradex.router;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event3.EventDispatcher2;
import com.lorradex.error.ErrorResult2;
import com.lorradex.expression.ExpressionCompiler;
import com.lorradex.route.FlowEvent;
import com.lorradex.navigation.EventContext;
import com.lorradex.navigation.NavigationCallback;
import com.lorradex.navigation.RequestStarter;
import com.lorradex.navigation.StateListener;
import com.lorradex.navigation.TargetRef;
import com.lorradex.util.QueryParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@VersionInfo(version = { 0, 1, 175, 39 })
public class Request2 {
    // Checked at the start of each method; when AndroidInstantRuntime.support accepts the method
    // id, the call is forwarded here and the body is skipped.
    private static transient IpChange $ipChange;
    // Flow event this request was built from; null for requests built from a URL or a name.
    public FlowEvent route;
    public JSONObject params;
    // Given directly for type 2; for other types, resolveUrl takes it from the route's scheme.
    public String url;
    // Key used for EventDispatcher2. It is given directly for type 3 and otherwise parsed from
    // url.
    public String host;
    public Map<String, Object> extras;
    public String pageName;
    // Null until a dispatch parses a query; each successful parse replaces it with a new map.
    public Map<String, Object> queryParams;
    // Set by addHandler when the handler is a Navigator; a later Navigator replaces it.
    public TargetRef primaryHandler;
    public TargetRef secondaryHandler;
    public RequestStarter callback;
    // Navigator sets this when its flow has next events after this request, and Navigator's
    // callback then does not report the flow as finished for it.
    public boolean handled;
    // Requests built from a flow event keep this default of 1.
    public int type = 1;

    public Request2(FlowEvent route, JSONObject params, Map<String, Object> extras) {
        this.route = route;
        this.params = params;
        this.extras = extras;
    }

    // Type 2 stores the string as url and type 3 as host. Any other type stores neither.
    public Request2(String urlOrName, int type, JSONObject params, Map<String, Object> extras) {
        if (type == 2) {
            url = urlOrName;
        } else if (type == 3) {
            host = urlOrName;
        }
        this.type = type;
        this.params = params;
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        if (AndroidInstantRuntime.support($ipChange, "191779")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("191779", new Object[] {this});
        }
        return this.extras;
    }

    public Map<String, Object> getQueryParams() {
        if (AndroidInstantRuntime.support($ipChange, "191667")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("191667", new Object[] {this});
        }
        return queryParams;
    }

    public JSONObject getParams() {
        if (AndroidInstantRuntime.support($ipChange, "191766")) {
            return (JSONObject) $ipChange.ipc$dispatch("191766", new Object[] {this});
        }
        return this.params;
    }

    public void setPageName(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "191782")) {
            $ipChange.ipc$dispatch("191782", new Object[] {this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "191648")) {
            return (String) $ipChange.ipc$dispatch("191648", new Object[] {this});
        }
        return this.pageName;
    }

    public TargetRef getPrimaryHandler() {
        if (AndroidInstantRuntime.support($ipChange, "191745")) {
            return (TargetRef) $ipChange.ipc$dispatch("191745", new Object[] {this});
        }
        return primaryHandler;
    }

    // There are only two slots, so a second Navigator, or a second non-Navigator handler,
    // overwrites the earlier one.
    public void addHandler(TargetRef targetRef) {
        if (AndroidInstantRuntime.support($ipChange, "191792")) {
            $ipChange.ipc$dispatch("191792", new Object[] {this, targetRef});
            return;
        }
        if (targetRef instanceof Navigator) {
            primaryHandler = targetRef;
        } else {
            secondaryHandler = targetRef;
        }
    }

    public boolean isHandled() {
        if (AndroidInstantRuntime.support($ipChange, "191658")) {
            return (Boolean) $ipChange.ipc$dispatch("191658", new Object[] {this});
        }
        return handled;
    }

    public void setHandled(boolean handled) {
        if (AndroidInstantRuntime.support($ipChange, "191797")) {
            $ipChange.ipc$dispatch("191797", new Object[] {this, handled});
            return;
        }
        this.handled = handled;
    }

    // For any type other than 2, url is first replaced by the route's scheme, and with no route
    // the method returns at once. So a type 3 request built from a name keeps its host as given
    // and gets no query parsing.
    private void resolveUrl() {
        if (AndroidInstantRuntime.support($ipChange, "191622")) {
            $ipChange.ipc$dispatch("191622", new Object[] {this});
            return;
        }
        if (type != 2) {
            if (route == null) {
                return;
            }
            url = route.getScheme();
        }
        // An empty url leaves host unchanged. A URL without an authority, such as a relative path,
        // makes Uri.getHost return null.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        }
        // Keep only the bare host name, without path or port.
        if (!TextUtils.isEmpty(host)) {
            // For example, "shop:8080/list" splits to "shop:8080", the colon is at index 4, and
            // substring gives "shop". With no colon the whole first segment is kept.
            String parts[] = host.split("/");
            host = parts[0];
            int index = host.indexOf(":");
            if (index == -1)
                index = host.length();
            host = host.substring(0, index);
        }
        // The query is parsed even when host ends up empty.
        parseQuery(url);
    }

    // State listeners hear of the url before parsing, so they are told even when QueryParser
    // returns null. Params-ready is sent only when parsing gives a result.
    private void parseQuery(String url) {
        if (AndroidInstantRuntime.support($ipChange, "191677")) {
            $ipChange.ipc$dispatch("191677", new Object[] {this, url});
            return;
        }
        notifyUrlParsed(url);
        JSONObject parsed = QueryParser.parse(url);
        if (parsed == null) {
            return;
        }
        notifyParamsReady();
        Iterator<String> iter = parsed.keys();
        // A fresh map is built for each parse, so keys from an earlier dispatch do not survive.
        queryParams = new HashMap<String, Object>();
        while (iter.hasNext()) {
            String key = iter.next();
            // Entries with an empty key are dropped.
            if (TextUtils.isEmpty(key))
                continue;
            Object value = parsed.opt(key);
            // Only string values go through parseExpression; other JSON values are stored as they
            // are.
            if (value instanceof String) {
                value = parseExpression((String)value, this.params);
            }
            queryParams.put(key, value);
        }
    }

    // Evaluates a "${...}" value against the data; any other value, or a failed evaluation, yields the text unchanged.
    private static Object parseExpression(String templateTxt, JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "191807")) {
            return (Object) $ipChange.ipc$dispatch("191807", new Object[] {templateTxt, data});
        }
        // With no data to evaluate against, even a "${...}" text is returned unchanged.
        if (TextUtils.isEmpty(templateTxt) || data == null) {
            return templateTxt;
        }
        try {
            if (templateTxt.startsWith("${")) {
                if (templateTxt.endsWith("}")) {
                    // Strips the leading "${" and the trailing "}": "${a.b}" has length 6, and
                    // substring(2, 5) gives "a.b".
                    String templateExpression = templateTxt.substring(2, templateTxt.length() - 1);
                    Object ret = ExpressionCompiler.compile(templateExpression).evaluate(data);
                    return ret;
                }
            }
        } catch (Throwable t) {
        }
        return templateTxt;
    }

    public void setCallback(RequestStarter callback) {
        if (AndroidInstantRuntime.support($ipChange, "191812")) {
            $ipChange.ipc$dispatch("191812", new Object[] {this, callback});
            return;
        }
        this.callback = callback;
    }

    // resolveUrl runs first, so host and queryParams are ready both for the extras-ready listeners
    // and for the dispatcher lookup. A RequestStarter, if set, replaces the dispatcher: start is
    // called and EventDispatcher2 is never reached.
    public void dispatch() {
        if (AndroidInstantRuntime.support($ipChange, "191738")) {
            $ipChange.ipc$dispatch("191738", new Object[] {this});
            return;
        }
        resolveUrl();
        notifyExtrasReady();
        if (this.callback != null) {
            this.callback.start();
            return;
        }
        EventContext ctx = new EventContext() {
        };
        // Hands the request to EventDispatcher2 keyed by host, with an empty EventContext.
        EventDispatcher2.getInstance().dispatch(host, Request2.this, ctx);
    }

    // Sends params-ready to the state listeners first, then reports success to the primary
    // handler's callback before the secondary's.
    public void notifyFinished(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "191820")) {
            $ipChange.ipc$dispatch("191820", new Object[] {this, params});
            return;
        }
        notifyParamsReady();
        if (primaryHandler != null) {
            NavigationCallback callback = primaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigate(this, params);
            }
        }
        if (secondaryHandler != null) {
            NavigationCallback callback = secondaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigate(this, params);
            }
        }
    }

    // Reports an error in primary-then-secondary order, after the params-ready notification.
    public void notifyFinishedWith(Map<String, Object> params, ErrorResult2 errorResult) {
        if (AndroidInstantRuntime.support($ipChange, "191831")) {
            $ipChange.ipc$dispatch("191831", new Object[] {this, params, errorResult});
            return;
        }
        notifyParamsReady();
        if (primaryHandler != null) {
            NavigationCallback callback = primaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigateError(this, extras, errorResult);
            }
        }
        if (secondaryHandler != null) {
            NavigationCallback callback = secondaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigateError(this, params, errorResult);
            }
        }
    }

    // Same as notifyFinished with the order reversed: the secondary handler hears first, then the
    // primary.
    public void notifyFinishedReverse(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "191687")) {
            $ipChange.ipc$dispatch("191687", new Object[] {this, params});
            return;
        }
        notifyParamsReady();
        if (secondaryHandler != null) {
            NavigationCallback callback = secondaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigate(this, params);
            }
        }
        if (primaryHandler != null) {
            NavigationCallback callback = primaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigate(this, params);
            }
        }
    }

    // Error form of notifyFinishedReverse, again with the secondary handler first.
    public void notifyFinishedReverseWith(Map<String, Object> params, ErrorResult2 errorResult) {
        if (AndroidInstantRuntime.support($ipChange, "191724")) {
            $ipChange.ipc$dispatch("191724", new Object[] {this, params, errorResult});
            return;
        }
        notifyParamsReady();
        if (secondaryHandler != null) {
            NavigationCallback callback = secondaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigateError(this, params, errorResult);
            }
        }
        if (primaryHandler != null) {
            NavigationCallback callback = primaryHandler.getCallback();
            if (callback != null) {
                callback.onNavigateError(this, params, errorResult);
            }
        }
    }

    // Each state notification asks every handler for its StateListener and skips any handler that
    // returns none, which includes Navigator.
    private void notifyUrlParsed(String url) {
        if (AndroidInstantRuntime.support($ipChange, "191772")) {
            $ipChange.ipc$dispatch("191772", new Object[] {this, url});
            return;
        }
        if (primaryHandler != null) {
            StateListener listener = primaryHandler.getStateListener();
            if (listener != null) {
                listener.onUrlParsed(url, this);
            }
        }
        if (secondaryHandler != null) {
            StateListener listener = secondaryHandler.getStateListener();
            if (listener != null) {
                listener.onUrlParsed(url, this);
            }
        }
    }

    // Sends the JSON params given at construction, not the parsed query, to each handler's state
    // listener.
    private void notifyParamsReady() {
        if (AndroidInstantRuntime.support($ipChange, "191760")) {
            $ipChange.ipc$dispatch("191760", new Object[] {this});
            return;
        }
        if (primaryHandler != null) {
            StateListener listener = primaryHandler.getStateListener();
            if (listener != null) {
                listener.onParamsReady(params, this);
            }
        }
        if (secondaryHandler != null) {
            StateListener listener = secondaryHandler.getStateListener();
            if (listener != null) {
                listener.onParamsReady(params, this);
            }
        }
    }

    // Called from dispatch after resolveUrl, so listeners see the extras once host and query have
    // been set.
    private void notifyExtrasReady() {
        if (AndroidInstantRuntime.support($ipChange, "191595")) {
            $ipChange.ipc$dispatch("191595", new Object[] {this});
            return;
        }
        if (primaryHandler != null) {
            StateListener listener = primaryHandler.getStateListener();
            if (listener != null) {
                listener.onExtrasReady(extras, this);
            }
        }
        if (secondaryHandler != null) {
            StateListener listener = secondaryHandler.getStateListener();
            if (listener != null) {
                listener.onExtrasReady(extras, this);
            }
        }
    }

    public FlowEvent getRoute() {
        if (AndroidInstantRuntime.support($ipChange, "191752")) {
            return (FlowEvent) $ipChange.ipc$dispatch("191752", new Object[] {this});
        }
        return route;
    }
}
