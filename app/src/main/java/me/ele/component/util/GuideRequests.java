/*
 * Two static helpers for guide requests on the MTOP gateway: one returns a fixed host string, and
 * the other passes an MtopRequest to MtopManager.guideBusiness and returns the MtopBusiness it
 * builds. Each first offers its call to the $ipChange hook.
 */
package me.ele.component.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.MtopRequest;

public class GuideRequests {
    private static transient IpChange $ipChange;

    public static String getGuideHost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36111")) {
            return (String) ipChange.ipc$dispatch("36111", new Object[0]);
        }
        // The host is a constant and involves no lookup or configuration.
        return "mtop-gateway.example";
    }

    public static MtopBusiness createBusiness(MtopRequest reqData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36114")) {
            return (MtopBusiness) ipChange.ipc$dispatch("36114", new Object[]{reqData});
        }
        return MtopManager.guideBusiness(reqData);
    }
}
