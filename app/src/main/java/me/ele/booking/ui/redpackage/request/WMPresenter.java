/*
 * Sends the two order-favour mtop requests for the red-package screen. build posts a parameter
 * string supplied by the caller, while adjust gets its parameters from the Ultron engine for a
 * given component. Both set up an MtopBusiness the same way (original JSON, POST, custom domain
 * through MtopUtil) and send it asynchronously. Each wraps the caller's CheckoutMtopCallback under
 * the tag "build" or "adjust", so the two kinds of response can be told apart. No state is kept
 * between calls.
 */
package me.ele.booking.ui.redpackage.request;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DeviceUtils;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourAdjustRequest;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourAdjustResponse;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourBuildRequest;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourBuildResponse;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

public class WMPresenter {
    /**
     * When set, both methods forward their arguments to ipc$dispatch and return without sending
     * any request.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2100331339);
    }

    /**
     * params goes into the request unchanged, and the method returns before the response arrives;
     * the result reaches callback later, parsed as the build response type.
     */
    public void build(String params, CheckoutMtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("build.(Ljava/lang/String;Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutMtopCallback;)V", new Object[]{this, params, callback});
            return;
        }
        MtopWaimaiElemeorderFavourBuildRequest request = new MtopWaimaiElemeorderFavourBuildRequest();
        request.setParams(params);
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request
                , DeviceUtils.getTtid());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopUtil.setCustomDomain(business);
        MtopManager.asyncRequest(business, MtopWaimaiElemeorderFavourBuildResponse.class, CheckoutMtopCallback
                .buildMtopCallback("build", callback));

    }

    public void adjust(DMContext context, IDMComponent component, CheckoutMtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("adjust.(Lcom/taobao/android/ultron/datamodel/imp/DMContext;Lcom/taobao/android/ultron/common/model/IDMComponent;Lme/ele/booking/ui/checkout/dynamic/entertao/request/CheckoutMtopCallback;)V", new Object[]{this, context, component, callback});
            return;
        }
        // Parameters come from the context's engine serializing the data for this component, not
        // from the caller.
        String params = context.getEngine().asyncRequestData(context, component);
        MtopWaimaiElemeorderFavourAdjustRequest request = new MtopWaimaiElemeorderFavourAdjustRequest();
        request.setParams(params);
        // Only adjust sets this feature string, which requests gzip; build sends its request
        // without it.
        request.setFeature("{\"gzip\":\"true\"}");
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request
                , DeviceUtils.getTtid());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopUtil.setCustomDomain(business);
        MtopManager.asyncRequest(business, MtopWaimaiElemeorderFavourAdjustResponse.class, CheckoutMtopCallback
                .buildMtopCallback("adjust", callback));

    }
}
