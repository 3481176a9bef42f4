/*
 * Sends remark submissions and text validations as asynchronous Mtop POST calls through one shared
 * instance. submitRemark and validateText differ only in the API name they pass to doRequest.
 * doRequest builds the request from the caller's JSON and picks how the business object is created
 * from a global switch. It then hands the response, parsed as RemarkDO, to the caller's listener.
 * The singleton keeps no per-request state, so concurrent calls do not share data.
 */
package me.ele.newretail.submit.request;

import me.ele.newretail.shop.data.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils;
import me.ele.echeckout.placeorder.biz.subpage.address.env.DomainConfig;
import me.ele.newretail.submit.biz.note.RemarkDO;
import me.ele.newretail.utils.NewRetailUtils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class RemarkRequester {

    private static transient IpChange $ipChange;

    private static final String REMARK_API_NAME = "mtop.elenr.trade.user.remarkOperation";
    private static final String VALIDATE_API_NAME = "mtop.trade.elemeorder.text.validate";
    private static final String API_VERSION = "1.0";

    /**
     * Must stay volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile RemarkRequester instance;

    private RemarkRequester() {
    }

    public static RemarkRequester getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call goes to $ipChange and
        // the code below is skipped; every method in these files opens this way.
        if (AndroidInstantRuntime.support(ipChange, "10369")) {
            return (RemarkRequester) ipChange.ipc$dispatch("10369", new Object[0]);
        }
        if (instance == null) {
            synchronized (RemarkRequester.class) {
                // Checked again inside the lock because two threads can both pass the outer check;
                // only the first one to take the lock creates the instance.
                if (instance == null) {
                    instance = new RemarkRequester();
                }
            }
        }
        return instance;
    }

    public void submitRemark(JSONObject args, MtopManager.RequestCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10382")) {
            ipChange.ipc$dispatch("10382", new Object[]{this, args, listener});
        } else {
            doRequest(REMARK_API_NAME, args, listener);
        }
    }

    public void validateText(JSONObject args, MtopManager.RequestCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10407")) {
            ipChange.ipc$dispatch("10407", new Object[]{this, args, listener});
        } else {
            doRequest(VALIDATE_API_NAME, args, listener);
        }
    }

    private void doRequest(String apiName, JSONObject args, MtopManager.RequestCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10393")) {
            ipChange.ipc$dispatch("10393", new Object[]{this, apiName, args, listener});
            return;
        }
        // A null argument object returns quietly, so the listener is never called and the caller
        // gets no success or failure signal.
        if (args == null) {
            return;
        }
        // This removes the key from the caller's own object, not a copy, so the caller sees the
        // change after the call. It must come before the data is set, or the key would still be
        // sent.
        args.remove("writeback");
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(API_VERSION);
        // The payload is the JSON text of args at this moment, so later edits to args do not reach
        // the request.
        request.setData(args.toJSONString());

        MtopBusiness business;
        // Either branch yields the business object. Only the second one builds it from the shared
        // Mtop instance and ttid and then passes it to DomainConfig.
        if (NewRetailUtils.useAlscBuy()) {
            business = MtopManager.alscBuyBusiness(request);
        } else {
            business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils.getTtid());
            DomainConfig.configure(business);
        }

        // JSON type and POST are applied after the branch, so both kinds of business object get
        // them.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(business, RemarkDO.class, listener);
    }

}
