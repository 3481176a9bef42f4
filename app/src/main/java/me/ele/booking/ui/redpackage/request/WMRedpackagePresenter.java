/*
 * Builds the Mtop requests for the favour build and adjust calls that WMBasePresenter sends. The
 * build request carries the caller's params plus a favourCollectParam read from the order cache's
 * restaurant-node action map. That value may be held as a plain String or inside a soft or weak
 * reference. A missing or cleared value becomes an empty string. When the order cache marks the
 * parameter as received, an error-level count records whether it was found. The adjust request
 * carries the params with a gzip feature flag.
 */
package me.ele.booking.ui.redpackage.request;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourAdjustRequest;
import me.ele.booking.ui.redpackage.request.mtop.MtopWaimaiElemeorderFavourBuildRequest;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WMRedpackagePresenter extends WMBasePresenter {
    private static transient IpChange $ipChange;
    private String TAG = "WMRedpackagePresenter";

    @Override
    protected MtopBusiness getBuildRequest(String request) {
        if (AndroidInstantRuntime.support($ipChange, "31143")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("31143", new Object[]{this, request});
        }
        String str = this.TAG;
        WmLogger.log(str, "getBuildRequest");
        MtopWaimaiElemeorderFavourBuildRequest buildRequest = new MtopWaimaiElemeorderFavourBuildRequest();
        buildRequest.setParams(request);
        // The lookup uses the fixed key "favourCollectParam" and has no override, unlike the V2
        // presenter.
        Object favourCollectParamObj = OrderCache.getInstance().getRestaurantNodeActionCache().get("favourCollectParam");
        String favourCollectParam = "";
        if (favourCollectParamObj != null) {
            // A soft or weak reference may already be cleared, so get() can return null here.
            if ((favourCollectParamObj instanceof SoftReference) || (favourCollectParamObj instanceof WeakReference)) {
                favourCollectParam = (String) ((Reference) favourCollectParamObj).get();
            } else if (favourCollectParamObj instanceof String) {
                favourCollectParam = (String) favourCollectParamObj;
            }
        }
        // Turns a null from a cleared reference into an empty string, so the request is never
        // given null. Values of any other type keep the initial "".
        if (TextUtils.isEmpty(favourCollectParam)) {
            favourCollectParam = "";
        }
        buildRequest.setFavourCollectParam(favourCollectParam);
        // Tracking runs only when the cache flags the parameter as received, and it reports true
        // only for a non-empty string.
        if (OrderCache.getInstance().isReceivedFavourCollectParam()) {
            trackFavourCollectParam(!TextUtils.isEmpty(favourCollectParam));
        }
        return MtopBusiness.build(MtopManager.getMtopInstance(), buildRequest, AppUtils2.getUserAgent());
    }

    @Override
    protected MtopBusiness getAdjustRequest(String request) {
        if (AndroidInstantRuntime.support($ipChange, "31141")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("31141", new Object[]{this, request});
        }
        MtopWaimaiElemeorderFavourAdjustRequest adjustRequest = new MtopWaimaiElemeorderFavourAdjustRequest();
        adjustRequest.setParams(request);
        // The feature value is a JSON object that turns gzip on for the adjust call.
        adjustRequest.setFeature("{\"gzip\":\"true\"}");
        return MtopBusiness.build(MtopManager.getMtopInstance(), adjustRequest, AppUtils2.getUserAgent());
    }

    private void trackFavourCollectParam(boolean favourCollectParamIsValid) {
        if (AndroidInstantRuntime.support($ipChange, "31146")) {
            $ipChange.ipc$dispatch("31146", new Object[]{this, Boolean.valueOf(favourCollectParamIsValid)});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "favourCollectParam");
        // content tells a found value apart from an empty one, and the event is counted under
        // "checkout" at Error level.
        params.put("content", favourCollectParamIsValid ? "findFavourCollectParam" : "favourCollectParamEmpty");
        SlsUtils.slsTrackCount("checkout", params, null, true, LogLevel2.Error.value);
    }
}
