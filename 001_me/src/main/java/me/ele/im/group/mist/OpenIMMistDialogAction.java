/*
 * Handles the Mist node action openIMMistDialogAction by validating its params map, sending a
 * network request built from its requestParams, and showing the first returned Mist card under the
 * given title. Each outcome goes back through the NodeActionCallback as a MistCardResult code and
 * message: "0" on success, "-1001" for bad params, "-1002" for an unusable response, "-1003" for
 * an exception while building or sending, or the server's own code and message when it gives both.
 * The request is asynchronous, so invoke returns before the callback fires; the anonymous
 * ResultCallback keeps event, callback and title for later.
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
import me.ele.im.mtop.MtopNetWorkAction;
import me.ele.im.util.MistCardUtils;

/**
 * IM 自定义 openIMMistDialog action
 */
public class OpenIMMistDialogAction extends CallbackableNodeAction {
    private static transient IpChange $ipChange;
    private static final String ACTION_NAME = "openIMMistDialogAction";

    @Override
    public String name() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54129")) {
            return (String) ipChange.ipc$dispatch("54129", new Object[]{this});
        }
        return ACTION_NAME;
    }

    @Override
    public void invoke(final NodeEvent event, String actionType, Object params, final NodeActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54110")) {
            ipChange.ipc$dispatch("54110", new Object[]{this, event, actionType, params, callback});
            return;
        }
        // All of these must hold, or invoke returns with no callback at all; the callback is
        // needed to report results and event.context.context is needed to build the request.
        if (ACTION_NAME.equals(actionType) && callback != null && event != null && event.context != null
                && event.context.context != null) {
            Map<String, Object> map = MistCardUtils.toMap(params);
            // Card data that fails validation is reported as -1001 before any request is made.
            if (!MistCardUtils.isValidCardData(map)) {
                callback.error(event, new MistCardResult("-1001", "params is illegal"));
                return;
            }
            try {
                final String title = (String) map.get("title");
                // Unchecked cast: if requestParams is not a Map, ClassCastException is reported as
                // -1003 by the catch below.
                Map<String, Object> requestParams = (Map) map.get("requestParams");
                if (requestParams != null && !requestParams.isEmpty()) {
                    // The last argument gives the response class the request result is parsed with
                    // before onSuccess or onError runs.
                    MistCardUtils.buildRequestWithParams(event.context.context, requestParams).build()
                            .execute(new MtopNetWorkAction.ResultCallback<BannerMistLoader.BannerMistData>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(BannerMistLoader.BannerMistData data, String[] properties) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "54165")) {
                                ipChange.ipc$dispatch("54165", new Object[]{this, data, properties});
                                return;
                            }
                            MistCardDataItem mistCardDataItem;
                            if (data != null) {
                                // Only the item at index 0 is used; any further cards in the list
                                // are ignored.
                                mistCardDataItem = MistCardUtils.getListItemAt(data.getMistCardList(), 0);
                            } else {
                                mistCardDataItem = null;
                            }
                            // Success is reported to the node before the card is shown, so a
                            // failure while showing does not change the result.
                            if (mistCardDataItem != null && mistCardDataItem.isValid()) {
                                callback.success(event, new MistCardResult("0", "success"));
                                MistCardUtils.showMistCard(title, mistCardDataItem);
                            } else if (data != null && !TextUtils.isEmpty(data.getCode())
                                    && !TextUtils.isEmpty(data.getMsg())) {
                                // The server's code and message are forwarded only when both are
                                // non-empty; for example a null data or an empty msg falls through
                                // to -1002.
                                callback.error(event, new MistCardResult(data.getCode(), data.getMsg()));
                            } else {
                                callback.error(event, new MistCardResult("-1002", "result is error"));
                            }
                        }

                        @Override
                        public void onError(int resultStaus, String code, String message) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "54154")) {
                                ipChange.ipc$dispatch("54154", new Object[]{this, Integer.valueOf(resultStaus), code, message});
                                return;
                            }
                            // resultStaus is dropped; only the code and message reach the node.
                            callback.error(event, new MistCardResult(code, message));
                        }

                        @Override
                        public void onStart() {
                            IpChange ipChange = $ipChange;
                            // No work is done when the request starts.
                            if (AndroidInstantRuntime.support(ipChange, "54162")) {
                                ipChange.ipc$dispatch("54162", new Object[]{this});
                            }
                        }
                    }, BannerMistLoader.BannerMistResponse.class);
                } else {
                    // A null or empty requestParams is treated the same as invalid card data.
                    callback.error(event, new MistCardResult("-1001", "params is illegal"));
                }
            } catch (Exception e) {
                // The exception message can be null, so the node may receive -1003 with no
                // message.
                callback.error(event, new MistCardResult("-1003", e.getMessage()));
            }
        }
    }
}
