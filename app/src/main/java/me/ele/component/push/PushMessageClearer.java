/*
 * Asks the server to clear one message-centre entry, and after a successful response that carries
 * a body, triggers a delayed refresh of the push-message unread count. Each request sends the
 * given id, platform type 1 and the current user id; error callbacks do nothing.
 */
package me.ele.component.push;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.push.subpush.entity.MCenterClearRequest;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class PushMessageClearer {


    /**
     * Returns "" when no AccountFacade is registered, otherwise the facade's user id.
     */
    public static String getCurrentUserId() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null) {
            return "";
        }
        return accountFacade.getUserId();
    }

    /**
     * Sends the request asynchronously and returns at once; the outcome arrives only through the
     * listener.
     */
    public static void clearMessage(String id) {
        MCenterClearRequest request = new MCenterClearRequest();
        request.id = id;
        request.platformType = 1;
        request.userId = getCurrentUserId();

        MtopBusiness.build(MtopManager.getMtopInstance(), request)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (mtopResponse == null) {
                            return;
                        }
                        // The unread count is refreshed only when the response holds byte data.
                        byte[] bytes = mtopResponse.getBytedata();
                        if (bytes != null) {
                            IMUnReadManager.sendRefreshEventDelay(IMRefreshCountEvent.PUSH_MESSAGE);
                        }
                    }

                    // Errors and system errors are ignored, so a failed clear triggers no refresh.
                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {

                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

                    }
                }).startRequest();
    }
}
