/*
 * Keeps router interceptors keyed by a source page and a destination page, and runs the matching
 * ones when navigation between two pages is checked. register reads an interceptor's PathCondition
 * annotation, accepts only ends that are "?" or page names known to WorkflowParser.page2Url, and
 * stores it under the concatenated key. check then looks up the exact pair, then any source to the
 * destination, then the source to any destination, and combines their results. Page names must be
 * registered with WorkflowParser before interceptors that use them, or register drops those
 * interceptors.
 */
package com.taobao.taopai.business.bizrouter.interceptor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;

import java.util.ArrayList;
import java.util.HashMap;

//拦截器引擎
public class InterceptorEngine {
    private static transient IpChange $ipChange;
    /**
     * Wildcard page name: used in from it matches any source page, and used in to it matches any
     * destination page.
     */
    public static final String UNKNOWN_TARGET = "?";
    /**
     * Holds one interceptor per key; registering a second one for the same pair replaces the
     * first.
     */
    public HashMap<String, IRouterInterceptor> interceptorHashMap = new HashMap<>(8);
    private Activity activity;

    static {
        ReportUtil.addClassCallTime(-1058177311);
    }

    public InterceptorEngine() {
        init();
    }

    public void register(IRouterInterceptor interceptor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136210")) {
            change.ipc$dispatch("136210", new Object[]{this, interceptor});
            return;
        }
        if (interceptor == null) return;

        Class clazz = interceptor.getClass();
        // Interceptors whose class has no PathCondition annotation are skipped silently.
        if (clazz.isAnnotationPresent(PathCondition.class) == false) {
            return;
        }
        PathCondition cond = (PathCondition) clazz.getAnnotation(PathCondition.class);
        String s = cond.from();
        String d = cond.to();
        if (isTargetInvalid(s) || isTargetInvalid(d)) {
            return;
        }
        String key = getInterceptorKey(s, d);
        interceptorHashMap.put(key, interceptor);
    }

    /**
     * Plain concatenation: "record" and "edit" give "recordedit", and "?" with "edit" gives
     * "?edit".
     */
    public static String getInterceptorKey(String src, String dest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136176")) {
            return (String) change.ipc$dispatch("136176", new Object[]{src, dest});
        }
        return src + dest;
    }

    public static boolean isTargetInvalid(String target) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136197")) {
            return (Boolean) change.ipc$dispatch("136197", new Object[]{target});
        }
        // "?" counts as valid even though page2Url has no entry for it.
        if (UNKNOWN_TARGET.equals(target)) return false;
        // Any name missing from WorkflowParser's page table yields "" and is treated as invalid,
        // such as a misspelled page name.
        String url = WorkflowParser.page2Url(target);
        if (!TextUtils.isEmpty(url)) {
            return false;
        }
        return true;
    }


    /**
     * Returns true if any interceptor consulted asked to intercept, and false when none is
     * registered for the three keys.
     */
    public boolean check(Activity activity, Bundle params, String src, String dest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136151")) {
            return (Boolean) change.ipc$dispatch("136151", new Object[]{this, activity, params, src, dest});
        }
        boolean intercept = false;
        ArrayList<String> interceptList = new ArrayList<>();
        // Order matters: for src "record" and dest "edit" the keys are "recordedit", "?edit",
        // "record?", so an exact match runs first and can stop the wildcard ones.
        interceptList.add(getInterceptorKey(src, dest));
        interceptList.add(getInterceptorKey(UNKNOWN_TARGET, dest)); //离开所有的pagename
        interceptList.add(getInterceptorKey(src, UNKNOWN_TARGET)); //进入所有的pagename

        for (String key : interceptList) {
            if (!interceptorHashMap.containsKey(key)) {
                continue;
            }
            IRouterInterceptor interceptor = interceptorHashMap.get(key);
            InterceptorResult result = interceptor.execute(activity, params);
            intercept |= result.intercept;
            // consumed ends the search after this interceptor, but its intercept value is already
            // merged. For example, intercept=false with consumed=true stops the loop and returns
            // whatever earlier interceptors set.
            if (result.consumed) {
                break;
            }
        }
        return intercept;
    }

    /**
     * Drops all registered interceptors; the engine can be used again by registering anew.
     */
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136159")) {
            change.ipc$dispatch("136159", new Object[]{this});
            return;
        }
        interceptorHashMap.clear();
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136190")) {
            change.ipc$dispatch("136190", new Object[]{this});
        }
    }
}
