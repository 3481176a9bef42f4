package me.ele.component.push;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.push.subpush.entity.MCenterClearRequest;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.service.account.AccountBridge;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Asks the server to clear one message-center entry for the current user, then refreshes the
 * unread count.
 */
public class PushClearHelper {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns "" when no account bridge is registered.
     */
    public static String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45690")) {
            return (String) ipChange.ipc$dispatch("45690", new Object[0]);
        }
        AccountBridge accountBridge = BaseApplication.getInstance(AccountBridge.class);
        if (accountBridge == null) {
            return "";
        }
        return accountBridge.getUserId();
    }

    /**
     * The id is sent as given, so callers here pass bizId, which may be null. The request is
     * fire-and-forget: errors are ignored and nothing is retried.
     */
    public static void clearMessage(String messageId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45692")) {
            ipChange.ipc$dispatch("45692", new Object[]{messageId});
            return;
        }
        MCenterClearRequest request = new MCenterClearRequest();
        request.id = messageId;
        // Platform value sent with every clear request from this class.
        request.platformType = 1;
        request.userId = getUserId();

        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45573")) {
                    ipChange.ipc$dispatch("45573", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                if (mtopResponse != null) {
                    // The unread refresh is scheduled only when the response carries a body.
                    if (mtopResponse.getBytedata() != null) {
                        IMUnReadManager.sendRefreshEventDelay(IMRefreshCountEvent.PUSH_MESSAGE);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45568")) {
                    ipChange.ipc$dispatch("45568", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "45581")) {
                    ipChange.ipc$dispatch("45581", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                }

            }
        }).startRequest();
    }
}
