/*
 * Handles a Mist node action that fetches card data with an Mtop request and, on success, shows
 * the first card of the response in a dialog. invoke checks the action name, callback and event
 * context and validates the params. It then builds the request from the "requestParams" map and
 * executes it with an anonymous ResultCallback. Outcomes are reported to the NodeActionCallback as
 * a MistCardResult: "0" on success, the server's code and message when both are present, or local
 * codes -1001 for bad params, -1002 for an unusable result and -1003 for an exception while
 * building or sending.
 */
package me.ele.im.group.mist;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.im.core.setting.banner_mist.BannerMistLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.util.ImGroupUtils;

public class OpenMistDialogAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;

    private static final String ACTION_NAME = "openIMMistDialogAction";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object params, NodeActionCallback callback) {
        IpChange change = $ipChange;
        // A registered replacement for this id takes the whole call and the body is skipped, as in
        // the other methods here.
        if (AndroidInstantRuntime.support(change, "15742")) {
            change.ipc$dispatch("15742", new Object[]{this, nodeEvent, actionName, params, callback});
            return;
        }
        // Nothing is reported in these cases; a wrong name or a missing callback or context simply
        // ends the call.
        if (!ACTION_NAME.equals(actionName) || callback == null || nodeEvent == null || nodeEvent.context == null || nodeEvent.context.context == null) {
            return;
        }
        Map<String, Object> map = ImGroupUtils.toMap(params);
        if (!ImGroupUtils.isValidCardParams(map)) {
            callback.error(nodeEvent, new MistCardResult("-1001", "params is illegal"));
            return;
        }
        try {
            // A non-String title or non-Map requestParams throws ClassCastException, which the
            // catch below reports as -1003.
            final String title = (String) map.get("title");
            final Map requestParams = (Map) map.get("requestParams");
            // Without request parameters there is nothing to send, so this is treated like invalid
            // params.
            if (requestParams == null || requestParams.isEmpty()) {
                callback.error(nodeEvent, new MistCardResult("-1001", "params is illegal"));
                return;
            }
            MtopRequestSender.ResultCallback<BannerMistLoader.BannerMistData> resultCallback = new MtopRequestSender.ResultCallback<BannerMistLoader.BannerMistData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(BannerMistLoader.BannerMistData bannerMistData, String[] responseStrings) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15733")) {
                        ipChange.ipc$dispatch("15733", new Object[]{this, bannerMistData, responseStrings});
                        return;
                    }
                    MistCardDataItem item = null;
                    if (bannerMistData != null) {
                        // Only the first card in the list is used; with null data the item stays
                        // null and falls to the error branches.
                        item = ImGroupUtils.getItemAt(bannerMistData.getMistCardList(), 0);
                    }
                    if (item != null && item.isValid()) {
                        // Success is reported before the card is shown, and the title from the
                        // action params is passed on to showMistCard.
                        callback.success(nodeEvent, new MistCardResult("0", "success"));
                        ImGroupUtils.showMistCard(title, item);
                    } else if (bannerMistData != null && !TextUtils.isEmpty(bannerMistData.getCode()) && !TextUtils.isEmpty(bannerMistData.getMsg())) {
                        callback.error(nodeEvent, new MistCardResult(bannerMistData.getCode(), bannerMistData.getMsg()));
                    } else {
                        callback.error(nodeEvent, new MistCardResult("-1002", "result is error"));
                    }
                }

                @Override
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15731")) {
                        ipChange.ipc$dispatch("15731", new Object[]{this});
                    }
                }

                @Override
                public void onError(int errorCode, String code, String msg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15724")) {
                        ipChange.ipc$dispatch("15724", new Object[]{this, errorCode, code, msg});
                        return;
                    }
                    // The server code and message become the result; the int errorCode is not
                    // included.
                    callback.error(nodeEvent, new MistCardResult(code, msg));
                }
            };
            // The event's Android context goes to the request builder; the response type passed is
            // BannerMistResponse, while the callback receives BannerMistData.
            ImGroupUtils.buildMtopRequest(nodeEvent.context.context, requestParams).build()
                    .execute(resultCallback, BannerMistLoader.BannerMistResponse.class);
        } catch (Exception e) {
            // The message from getMessage may be null, so the result can carry a null message.
            callback.error(nodeEvent, new MistCardResult("-1003", e.getMessage()));
        }
    }

    @Override
    public String name() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15745")) {
            return (String) change.ipc$dispatch("15745", new Object[]{this});
        }
        return ACTION_NAME;
    }
}
