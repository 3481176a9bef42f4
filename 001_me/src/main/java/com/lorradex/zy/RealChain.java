/*
 * Runs an ordered list of interceptors over one ad request and its response. proceed stores the
 * pair in shared public fields and passes AppUtils2.execute a Runnable that starts the first
 * interceptor. Each interceptor reads the pair through getRequest and getResponse. It advances the
 * chain by calling proceedFrom with itself, or stops the chain by not calling it.
 */
package com.lorradex.zy;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.dy.AppUtils2;
import com.lorradex.crypto.ListUtils;
import com.lorradex.mediation2.AdRequestInfo;
import com.lorradex.tr.AdResponse;
import com.lorradex.zs.VersionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@VersionInfo(classVersion = {0, 1, 410, 21})
public class RealChain implements Interceptor2.Chain {
    private static transient IpChange $ipChange;
    // This copy-on-write list is filled by the constructor. An empty argument leaves it empty, and
    // then proceed only stores the request and response.
    public List<Interceptor2> interceptors = new CopyOnWriteArrayList();
    public AdRequestInfo request;
    public AdResponse response;

    // Static accessor that the anonymous Runnable in proceed uses to reach this chain's list.
    public static List getInterceptors(RealChain realChain) {
        return realChain.interceptors;
    }

    public RealChain(List<Interceptor2> list) {
        if (!ListUtils.isEmpty(list)) {
            this.interceptors.addAll(list);
        }
    }

    /**
     * 开始拦截
     */
    public void proceed(AdRequestInfo adRequestInfo, AdResponse adResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220071")) {
            ipChange.ipc$dispatch("220071", new Object[]{this, adRequestInfo, adResponse});
            return;
        }
        // The pair is stored before the Runnable is submitted, so every interceptor sees it
        // through getRequest and getResponse.
        this.request = adRequestInfo;
        this.response = adResponse;

        if (ListUtils.isEmpty(this.interceptors)) {
            return;
        }

        AppUtils2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange runtime = $ipChange;
                if (AndroidInstantRuntime.support(runtime, "220090")) {
                    runtime.ipc$dispatch("220090", new Object[]{this});
                    return;
                }
                ((Interceptor2) getInterceptors(RealChain.this).get(0)).intercept(RealChain.this);
            }
        });
    }

    @Override
    public AdResponse getResponse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220077")) {
            return (AdResponse) ipChange.ipc$dispatch("220077", new Object[]{this});
        }
        return this.response;
    }

    @Override
    public AdRequestInfo getRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220069")) {
            return (AdRequestInfo) ipChange.ipc$dispatch("220069", new Object[]{this});
        }
        return this.request;
    }

    /**
     * 交给指定拦截器的下一个拦截器处理
     */
    @Override
    public void proceedFrom(Interceptor2 interceptor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "220079")) {
            ipChange.ipc$dispatch("220079", new Object[]{this, interceptor});
            return;
        }

        if (ListUtils.isEmpty(this.interceptors) || interceptor == null) {
            return;
        }

        // indexOf matches by equals and returns the first occurrence, so an interceptor listed
        // twice always advances from its first position. Example with [A, B, C]: proceedFrom(B)
        // finds index 1, which is below 2, and calls C. proceedFrom(C) finds index 2 and the chain
        // ends. An interceptor not in the list gives -1, and nothing runs.
        int indexOf = this.interceptors.indexOf(interceptor);
        if (indexOf != -1 && indexOf < this.interceptors.size() - 1) {
            this.interceptors.get(indexOf + 1).intercept(this);
        }
    }
}
