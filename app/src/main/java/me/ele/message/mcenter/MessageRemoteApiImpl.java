/*
 * Sends the message-center operations over mtop. Each method builds a request object, stamps it
 * with the user id from the injected accountService, registers the caller's listener and then
 * starts the request with the expected response class. Results reach the caller only through that
 * listener, because the methods return nothing. accountService must be injected through
 * MessageComponent.inject before any call; otherwise the first getUserId throws
 * NullPointerException. Every method follows the same build, register and start order.
 */
package me.ele.message.mcenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import javax.inject.Inject;

import me.ele.base.http.mtop.MtopManager;
import me.ele.j.reflect.ImplementsModule;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdResponse;
import me.ele.message.entity.MCenterClearAccountRequest;
import me.ele.message.entity.MCenterClearAccountResponse;
import me.ele.message.entity.MCenterClearAllRequest;
import me.ele.message.entity.MCenterClearAllResponse;
import me.ele.message.entity.MCenterClearRequest;
import me.ele.message.entity.MCenterClearResponse;
import me.ele.message.entity.MCenterDeleteAccountRequest;
import me.ele.message.entity.MCenterDeleteAccountResponse;
import me.ele.message.entity.MCenterQueryRequest;
import me.ele.message.entity.MCenterQueryResponse;
import me.ele.service.account.AccountFacade;

@ImplementsModule(implementation = MessageRemoteApi.class)
public class MessageRemoteApiImpl implements MessageRemoteApi {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Filled by MessageApiImpl_MembersInjector; it stays null until injection has run.
     */
    @Inject
    protected AccountFacade accountService;

    static {
        ReportUtil.addClassCallTime(-1693479816);
        ReportUtil.addClassCallTime(1181782584);
    }

    @Override
    public void queryNotifyPage(int alscAccountId, IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46204")) {
            ipChange.ipc$dispatch("46204", new Object[]{this, Integer.valueOf(alscAccountId), listener});
            return;
        }
        MtopAlscNotifyPageQueryByAccountIdRequest request = new MtopAlscNotifyPageQueryByAccountIdRequest();
        // The user id is read on every call, so a change of signed-in account applies from the
        // next request onward.
        request.setUserId(this.accountService.getUserId());
        request.setAccountId(alscAccountId);
        MtopBusiness mtop = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        // The listener is registered before startRequest, the same order used by every method
        // here.
        mtop.registerListener(listener);
        // The class argument names the response type that the reply is mapped to.
        mtop.startRequest(MtopAlscNotifyPageQueryByAccountIdResponse.class);
    }

    @Override
    public void clearAllNotices(IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46220")) {
            ipChange.ipc$dispatch("46220", new Object[]{this, listener});
            return;
        }
        MCenterClearAllRequest request = new MCenterClearAllRequest();
        // Only the user id is set, with no account or item filter, unlike the account-scoped and
        // single-item clears below.
        request.setUserId(this.accountService.getUserId());
        MtopBusiness mtop = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtop.registerListener(listener);
        mtop.startRequest(MCenterClearAllResponse.class);
    }

    @Override
    public void queryNotices(IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46233")) {
            ipChange.ipc$dispatch("46233", new Object[]{this, listener});
            return;
        }
        MCenterQueryRequest request = new MCenterQueryRequest();
        request.setUserId(this.accountService.getUserId());
        MtopBusiness mtop = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtop.registerListener(listener);
        mtop.startRequest(MCenterQueryResponse.class);
    }

    @Override
    public void clearNotice(int msgType, String itemId, IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46225")) {
            ipChange.ipc$dispatch("46225", new Object[]{this, Integer.valueOf(msgType), itemId, listener});
            return;
        }
        MCenterClearRequest request = new MCenterClearRequest();
        // msgType goes into the platform-type field and itemId into the id field; itemId is
        // forwarded without any check, including null.
        request.setPlatformType(msgType);
        request.setId(itemId);
        request.setUserId(this.accountService.getUserId());
        MtopBusiness mtop = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtop.registerListener(listener);
        mtop.startRequest(MCenterClearResponse.class);
    }

    @Override
    public void clearAccountNotices(int alscAccountId, IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46210")) {
            ipChange.ipc$dispatch("46210", new Object[]{this, Integer.valueOf(alscAccountId), listener});
            return;
        }
        MCenterClearAccountRequest request = new MCenterClearAccountRequest();
        // Scopes the clear to one account id on top of the user id.
        request.setAccountId(alscAccountId);
        request.setUserId(this.accountService.getUserId());
        MtopBusiness mtop = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtop.registerListener(listener);
        mtop.startRequest(MCenterClearAccountResponse.class);
    }

    @Override
    public void deleteAccount(int id, IRemoteBaseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46193")) {
            ipChange.ipc$dispatch("46193", new Object[]{this, Integer.valueOf(id), listener});
            return;
        }
        MCenterDeleteAccountRequest request = new MCenterDeleteAccountRequest();
        // Fills the same accountId and userId fields as clearAccountNotices, but sends a
        // delete-account request and expects a delete-account response.
        request.setAccountId(id);
        request.setUserId(this.accountService.getUserId());
        MtopBusiness mtop = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        mtop.registerListener(listener);
        mtop.startRequest(MCenterDeleteAccountResponse.class);
    }
}
