/*
 * Holds one LifeHomePageResponse as the result object for an MTOP response and is the default
 * result type of LifeMtopNetExecutorLife. getData narrows the BaseOutDo return type. Because of
 * that, the instanceof check in splitCallbackSuccess passes whenever data is set and fails when it
 * is null.
 */
package me.ele.warlock.o2olifecircle.adapter.impl;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.net.response.LifeHomePageResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class LifeDefaultMTopResult extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until set; a null value makes splitCallbackSuccess log the response as the wrong type
     * and skip the listener.
     */
    private LifeHomePageResponse data;

    static {
        ReportUtil.addClassCallTime(1011041206);
    }

    @Override
    public LifeHomePageResponse getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (LifeHomePageResponse) ipChange.ipc$dispatch("92ba5972", new Object[]{this});
    }

    public void setData(LifeHomePageResponse data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = data;
        } else {
            ipChange.ipc$dispatch("4b5dfcd6", new Object[]{this, data});
        }
    }

    // Instant-reload hook for superclass calls; this class routes none.
    public static Object ipc$super(LifeDefaultMTopResult instance, String methodSignature, Object... args) throws InstantReloadException {
        // The hash is computed and discarded; every signature ends in the exception.
        methodSignature.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodSignature, Integer.valueOf(methodSignature.hashCode()), "me/ele/warlock/o2olifecircle/adapter/impl/LifeDefaultMTopResult"));
    }
}
