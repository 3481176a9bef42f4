/*
 * Rewrites router requests for web and mini-app deep links so the target page URL carries an
 * open-trace parameter. intercept reads the elm_source marker from the inner url, looks up that
 * source's rule in the JSON config parsed once in the constructor, and formats the rule's value
 * with OpenTrace.getOpenTraceId(). The rule's ifexist setting decides whether an existing
 * parameter is kept, appended to, or replaced. For web links the parameter goes into the inner
 * url's query; for mini-app links it goes inside the inner url's own query parameter, a nested
 * key=value&... string handled by keyvalue and replaceBykey. Requests that fail any check are
 * returned unchanged.
 */
package com.ralrolia.android.ltracker.adapter.interceptor;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.open.OpenTrace;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

import mtopsdk.common.util.StringUtils;

public class LTrackerRouteInterceptor implements Interceptor2 {
    /**
     * When AndroidInstantRuntime.support accepts this handle for a method's id, that method
     * forwards its arguments to ipc$dispatch and returns its result instead of running the body
     * below.
     */
    private static transient IpChange $ipChange;
    private static final String CONFIG_APPEND = "append";
    private static final String CONFIG_IGNORE = "ignore";
    private static final String CONFIG_REPLACE = "replace";
    private static final String KEY_CONFIG_OPENTRACE = "opentraceid_rule";
    private static final String KEY_DEFAULT = "default";
    private static final String KEY_ELM_SOURCE = "elm_source";
    private static final String KEY_ISOPEN = "isopen";
    private static final String MINIAPP_SCHEME = "eleme://miniapp";
    private static final String WEB_SCHEME = "eleme://web";
    /**
     * Top-level keys are elm_source values or "default", each mapping to a rule with isopen, key,
     * value and ifexist fields.
     */
    private JSONObject opentraceJson;
    /**
     * Built-in rule set used when the switcher supplies nothing; its only entry has isopen "0",
     * which isConfigValid rejects, so with this config no request is changed.
     */
    private String opentraceConfig = "{\"fliggy\":{\"isopen\":\"0\",\"key\":\"fpt\",\"value\":\"elm(%s)\",\"ifexist\":\"append\"}}";

    public LTrackerRouteInterceptor() {
        // A non-blank remote config replaces the built-in one as a whole; entries are not merged.
        String configStr = UTMonitorSwitcher.getLTrackerConfig(KEY_CONFIG_OPENTRACE);
        if (StringUtils.isNotBlank(configStr)) {
            this.opentraceConfig = configStr;
        }
        this.opentraceJson = JSON.parseObject(this.opentraceConfig);
    }

    @Override
    public RouteRequest intercept(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83305")) {
            return (RouteRequest) ipChange.ipc$dispatch("83305", new Object[]{this, request});
        }
        if (request == null) {
            return request;
        }
        // A missing or blank source becomes "default", so a rule stored under that key covers
        // links that carry no elm_source.
        String elmSource = getElmSourceOfScheme(request);
        if (!isElmSourceEnable(elmSource)) {
            return request;
        }
        String[] kv = getOpentraceKV(elmSource);
        if (kv == null) {
            return request;
        }
        String key = kv[0];
        // The rule's value is a format string; for example value "x(%s)" with trace id "abc" gives
        // "x(abc)".
        String value = String.format(kv[1], OpenTrace.getOpenTraceId());
        // An absent rule gives "ignore", but a rule without an ifexist field gives null, which
        // matches neither "ignore" nor "append" and so falls through to replacing.
        String ifexist = getIfExistConfig(elmSource);
        if (WEB_SCHEME.equals(request.getBaseUrl())) {
            String web_url = request.getString("url");
            // Urls starting with this prefix are left as they are, the same test
            // getElmSourceOfScheme applies.
            if (StringUtils.isNotBlank(web_url) && !web_url.startsWith("https://m.duanqu.com?")) {
                Uri uri = Uri.parse(web_url);
                // An opaque URI has no hierarchical query to edit.
                if (uri.isOpaque()) {
                    return request;
                }
                boolean exist = uri.getQueryParameterNames().contains(key);
                if (exist && "ignore".equals(ifexist)) {
                    return request;
                }
                String originalValue = uri.getQueryParameter(key);
                if (StringUtils.isBlank(originalValue)) {
                    originalValue = "";
                }
                String newValue = value;
                // Append example: an existing k=old and value x(abc) give k=oldx(abc); any other
                // mode gives k=x(abc).
                if ("append".equals(ifexist)) {
                    newValue = originalValue + value;
                }
                // Passing false makes appendQueryParam drop the old key and put the new pair
                // first; the outer request's url parameter is then rebuilt the same way from the
                // new inner URI.
                Uri uriWithFpt = appendQueryParam(uri, key, newValue, false);
                Uri newUri = appendQueryParam(request.getUri(), "url", uriWithFpt.toString(), false);
                return RouteRequest.newBuilder(request.getContext(), newUri).build();
            }
            return request;
        } else if (!MINIAPP_SCHEME.equals(request.getBaseUrl())) {
            return request;
        } else {
            String miniapp_url = request.getString("url");
            if (StringUtils.isNotBlank(miniapp_url)) {
                Uri uri2 = Uri.parse(miniapp_url);
                if (uri2.isOpaque()) {
                    return request;
                }
                String oldQueryStr = uri2.getQueryParameter("query");
                String newQueryStr = null;
                if (StringUtils.isBlank(oldQueryStr)) {
                    // With no nested query the string is just key=value; appendQueryParam later
                    // encodes it as the value of the query parameter.
                    newQueryStr = key + "=" + value;
                } else {
                    String originalValue2 = keyvalue(oldQueryStr, "&", "=", key);
                    // keyvalue also returns null for an entry like k= with nothing after the
                    // equals sign, so such a query gets a second k appended rather than edited.
                    if (originalValue2 == null) {
                        newQueryStr = oldQueryStr + "&" + key + "=" + value;
                    } else if ("ignore".equals(ifexist)) {
                        return request;
                    } else {
                        // The exact k=old text that replaceBykey searches for.
                        String targetKey = key + "=" + originalValue2;
                        // A blank original or a non-append mode replaces the pair with k=value;
                        // otherwise the new value is concatenated onto the old one.
                        if (!StringUtils.isNotBlank(originalValue2) || !"append".equals(ifexist)) {
                            value = key + "=" + value;
                        } else {
                            value = key + "=" + originalValue2 + value;
                        }
                        newQueryStr = replaceBykey(oldQueryStr, "&", targetKey, value);
                    }
                }
                // The inner URI first gets the rebuilt query, then is written back into the outer
                // request's url parameter.
                return RouteRequest.newBuilder(request.getContext(), appendQueryParam(request.getUri(), "url", appendQueryParam(uri2, "query", newQueryStr, false).toString(), false)).build();
            }
            return request;
        }
    }

    /**
     * Rebuilds the query with key=value first, followed by every other parameter in its original
     * order; returns the URI unchanged when it is null, opaque, the key is blank, or the key
     * exists and overwriteIfExist is true. Only the first value of a repeated parameter survives,
     * since getQueryParameter gives one value per name.
     */
    private Uri appendQueryParam(Uri uri, String key, String value, boolean overwriteIfExist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83270")) {
            return (Uri) ipChange.ipc$dispatch("83270", new Object[]{this, uri, key, value, Boolean.valueOf(overwriteIfExist)});
        } else if (uri == null || uri.isOpaque() || StringUtils.isBlank(key) || (uri.getQueryParameterNames().contains(key) && overwriteIfExist)) {
            return uri;
        } else {
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            builder.appendQueryParameter(key, value);
            for (String name : uri.getQueryParameterNames()) {
                if (!key.equals(name)) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            return builder.build();
        }
    }

    /**
     * Finds key's value in a delimited string, using both separators as String.split regexes. For
     * "a=1&k=v=w", key k gives "v" because splitting on = yields three parts. Returns null on
     * blank input, no match, or an entry with no text after the separator.
     */
    private String keyvalue(String keyvalues, String innersplit, String keyAndvalue, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83327")) {
            return (String) ipChange.ipc$dispatch("83327", new Object[]{this, keyvalues, innersplit, keyAndvalue, key});
        } else if (StringUtils.isNotBlank(keyvalues) && StringUtils.isNotBlank(key)) {
            for (String entry : keyvalues.split(innersplit)) {
                if (StringUtils.isNotBlank(entry)) {
                    String[] kv = entry.split(keyAndvalue);
                    if (kv.length >= 2 && key.equals(kv[0])) {
                        return kv[1];
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Swaps the pair splitKey for replace, trying a leading "k=v&", then a middle "&k=v&", then a
     * trailing "&k=v", each bounded by separators so "kk=v" never matches. For example "a=1&k=v"
     * with replace "k=vX" misses the middle form and becomes "a=1&k=vX". String.replace changes
     * every occurrence of the form it picks.
     */
    private String replaceBykey(String orginal, String innersplit, String splitKey, String replace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83357")) {
            return (String) ipChange.ipc$dispatch("83357", new Object[]{this, orginal, innersplit, splitKey, replace});
        } else if (StringUtils.isNotBlank(orginal)) {
            if (orginal.startsWith(splitKey)) {
                String target = splitKey + innersplit;
                if (orginal.contains(target)) {
                    return orginal.replace(target, replace + innersplit);
                }
                // Here the whole string is the single pair, such as "k=v".
                return orginal.contains(splitKey) ? orginal.replace(splitKey, replace) : orginal;
            }
            String target2 = innersplit + splitKey + innersplit;
            if (orginal.contains(target2)) {
                return orginal.replace(target2, innersplit + replace + innersplit);
            }
            String target3 = innersplit + splitKey;
            return orginal.contains(target3) ? orginal.replace(target3, innersplit + replace) : orginal;
        } else {
            return orginal;
        }
    }

    /**
     * Reads elm_source with the same parsing intercept uses: from the inner url's query for web
     * links, or from the nested query string for mini-app links.
     */
    private String getElmSourceOfScheme(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83284")) {
            return (String) ipChange.ipc$dispatch("83284", new Object[]{this, request});
        }
        String elmSource = "";
        if (request != null) {
            if (WEB_SCHEME.equals(request.getBaseUrl())) {
                String web_url = request.getString("url");
                if (StringUtils.isNotBlank(web_url) && !web_url.startsWith("https://m.duanqu.com?")) {
                    Uri uri = Uri.parse(web_url);
                    if (!uri.isOpaque()) {
                        elmSource = uri.getQueryParameter(KEY_ELM_SOURCE);
                    }
                }
            } else if (MINIAPP_SCHEME.equals(request.getBaseUrl())) {
                String miniapp_url = request.getString("url");
                if (StringUtils.isNotBlank(miniapp_url)) {
                    Uri uri2 = Uri.parse(miniapp_url);
                    if (!uri2.isOpaque()) {
                        String queryStr = uri2.getQueryParameter("query");
                        if (StringUtils.isNotBlank(queryStr)) {
                            elmSource = keyvalue(queryStr, "&", "=", KEY_ELM_SOURCE);
                        }
                    }
                }
            }
        }
        if (StringUtils.isBlank(elmSource)) {
            return "default";
        }
        return elmSource;
    }

    private boolean isElmSourceEnable(String elsmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83322")) {
            return ((Boolean) ipChange.ipc$dispatch("83322", new Object[]{this, elsmSource})).booleanValue();
        }
        // getJSONObject yields null for a source absent from the config, which isConfigValid
        // treats as disabled.
        return isConfigValid(this.opentraceJson.getJSONObject(elsmSource));
    }

    private boolean isConfigValid(JSONObject conf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83314")) {
            return ((Boolean) ipChange.ipc$dispatch("83314", new Object[]{this, conf})).booleanValue();
        }
        // A rule counts only when isopen is exactly the string "1" and both key and value are
        // non-blank; intercept applies this check twice, through isElmSourceEnable and
        // getOpentraceKV.
        return conf != null && "1".equals(conf.getString(KEY_ISOPEN)) && StringUtils.isNotBlank(conf.getString("key")) && StringUtils.isNotBlank(conf.getString("value"));
    }

    private String getIfExistConfig(String elmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83295")) {
            return (String) ipChange.ipc$dispatch("83295", new Object[]{this, elmSource});
        }
        JSONObject conf = this.opentraceJson.getJSONObject(elmSource);
        if (conf != null) {
            return conf.getString("ifexist");
        }
        return CONFIG_IGNORE;
    }

    private String[] getOpentraceKV(String elmSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83299")) {
            return (String[]) ipChange.ipc$dispatch("83299", new Object[]{this, elmSource});
        }
        JSONObject conf = this.opentraceJson.getJSONObject(elmSource);
        if (isConfigValid(conf)) {
            // Both strings are non-blank here, so intercept can read kv[0] and kv[1] without
            // further checks.
            return new String[]{conf.getString("key"), conf.getString("value")};
        }
        return null;
    }

    @Override // me.ele.router.Interceptor2
    public void onException(RouteRequest request, Throwable exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83337")) {
            ipChange.ipc$dispatch("83337", new Object[]{this, request, exception});
        }
    }

    @Override // me.ele.router.Interceptor2
    public void onFinish(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83343")) {
            ipChange.ipc$dispatch("83343", new Object[]{this, context});
        }
    }

    @Override // me.ele.router.Interceptor2
    public boolean onStart(Context context, RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "83346")) {
            return ((Boolean) ipChange.ipc$dispatch("83346", new Object[]{this, context, request})).booleanValue();
        }
        // Without a dispatch this always reports false.
        return false;
    }
}
