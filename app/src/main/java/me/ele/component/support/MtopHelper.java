/*
 * Static helpers that read the shop-detail host from an experiment setting and build an
 * MtopBusiness for a request; each method first hands the call to $ipChange when it supports that
 * method's key.
 */
package me.ele.component.support;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ExperimentHelper;

import mtopsdk.mtop.domain.MtopRequest;

public class MtopHelper {

    /**
     * When set and supporting a key, its dispatched result replaces the method's own.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(561500763);
    }

    public static String getShopDetailHost() {
        IpChange ipChange2 = $ipChange;
        // An empty string is passed as the lookup's default.
        return AndroidInstantRuntime.support(ipChange2, "42567") ? (String) ipChange2.ipc$dispatch("42567", new Object[0]) : ExperimentHelper.getExperimentValue("wm_shop_detail_host", "host", "").toString();
    }

    public static MtopBusiness createMtopBusiness(MtopRequest mtopRequest) {
        IpChange ipChange2 = $ipChange;
        // The request is passed unchanged to MtopManager.guideBusiness.
        return AndroidInstantRuntime.support(ipChange2, "42572") ? (MtopBusiness) ipChange2.ipc$dispatch("42572", new Object[]{mtopRequest}) : MtopManager.guideBusiness(mtopRequest);
    }
}
