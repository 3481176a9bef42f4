/*
 * Gives callers a fixed guide gateway host and hands request wrapping to
 * MtopManager.guideBusiness.
 */
package me.ele.component.util;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.MtopRequest;

public class GuideApi {
    public static String getGuideHost() {
        // A bare host name with no scheme or port.
        return "mobile-gateway.example";
    }

    public static MtopBusiness buildBusiness(MtopRequest req) {
        return MtopManager.guideBusiness(req);
    }

}
