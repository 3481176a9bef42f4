/*
 * Switches the negative-rating conversation's customer communication off or on. communicationClick
 * sends the new isNegativeRatingsOpen flag to updateGroupExtensions. On success it swaps which
 * toolbar menu item is visible, then posts a matching system message to the conversation. On
 * failure it shows a toast and still posts the system message. Both requests are GET calls to navi
 * URLs built from a params map on the shared HTTP service, and each is silently skipped when that
 * service is null.
 */
package me.ele.im.uikit.negativerating;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMServiceProvider;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMHttpUtils;
import me.ele.im.uikit.network.EIMNetworkOptions;

import org.json.JSONObject;

public class NegativeRatingClickManager {
    /**
     * The message used when isReject is true; isNotRejectStr below is used when communication is
     * reopened.
     */
    private static String isRejectStr = "顾客已拒绝该评价会话沟通，顾客隐私将被继续保护，如需重新开启沟通，需要顾客在会话窗口->右上角->操作“开启沟通”";
    private static String isNotRejectStr = "顾客已开启与商家沟通会话，请各位保持言语礼貌，以免带来不愉快的交流体验";

    private static EIMHttpService getHttpService() {
        return EIMServiceProvider.getInstance().getHttpService();
    }

    /**
     * isReject true closes communication and false reopens it; it drives the request flag, the
     * menu visibility and the chosen message.
     */
    public static void communicationClick(final Toolbar toolbar, final boolean isReject) {
        try {
            // menu item ids: 0 = reject communication, 1 = open communication
            final MenuItem rejectItem = toolbar.getMenu().findItem(0);
            final MenuItem communicationItem = toolbar.getMenu().findItem(1);
            String cid = EIMConvManager.getInstance().getConversation().getId();
            JSONObject extensions = new JSONObject();
            // For example, isReject true sends {"isNegativeRatingsOpen":0} and false sends
            // {"isNegativeRatingsOpen":1}.
            extensions.put("isNegativeRatingsOpen", isReject ? 0 : 1);
            // NaviResponseCallback posts these overrides to the main looper, so the menu items are
            // changed on the UI thread.
            requestCommunication(cid, extensions.toString(), new NaviResponseCallback() {
                @Override
                public void onSuccess(int statusCode, String finalBean, Map<String, List<String>> headers) {
                    super.onSuccess(statusCode, finalBean, headers);
                    // After a reject, the reject item is hidden and the open item is shown; after
                    // reopening, the reverse holds.
                    if (rejectItem != null) {
                        rejectItem.setVisible(!isReject);
                    }
                    if (communicationItem != null) {
                        communicationItem.setVisible(isReject);
                    }
                    sendRejectSystemMsg(isReject);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    AppUtils.showToast("好像出错了...");
                    // The system message is posted even though the extension update failed.
                    sendRejectSystemMsg(isReject);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendRejectSystemMsg(Boolean isReject) {
        String msg = isReject ? isRejectStr : isNotRejectStr;
        // The first two characters of the uid are dropped; a uid shorter than two characters
        // throws here, outside any try block.
        String senderId = EIMClient.getCurrentIM2UserId().getUid().substring(2);
        // The current user's trimmed id is passed as both sender and receiver.
        sendSystemMessage(EIMConvManager.getInstance().getCid(), senderId, senderId, msg, new NaviResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String finalBean, Map<String, List<String>> headers) {
                super.onSuccess(statusCode, finalBean, headers);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                AppUtils.showToast("好像出错了...");
            }
        });
    }

    private static void requestCommunication(String sessionId, String extensions, NaviResponseCallback naviResponseCallback) {
        EIMHttpService service = getHttpService();
        // No callback fires in this case, so the menu stays unchanged and no system message
        // follows.
        if (service == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", sessionId);
        params.put("extensions", extensions);
        String url = "/im.api/user/updateGroupExtensions";
        // The path goes through buildUrlForNavi once on its own, then again together with params,
        // to form the final URL.
        url = EIMHttpUtils.buildUrlForNavi(url);
        EIMNetworkOptions options = new EIMNetworkOptions.Builder()
                .setMethod("GET")
                .setUrl(EIMHttpUtils.buildUrlForNavi(url, params))
                .setType(EIMNetworkOptions.Type.json)
                .createOptions();
        service.sendRequest(options, naviResponseCallback);
    }

    private static void sendSystemMessage(String sessionId, String from, String formUserId, String content, NaviResponseCallback naviResponseCallback) {
        EIMHttpService service = getHttpService();
        if (service == null) {
            return;
        }
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("groupId", sessionId);
            params.put("sender", from);
            params.put("receiver", formUserId);
            // Only content is URL-encoded as UTF-8; an encoding error is caught below, and the
            // request is then skipped.
            params.put("content", URLEncoder.encode(content, "utf-8"));
            String url = "/im.api/user/sendSystemMsg";
            url = EIMHttpUtils.buildUrlForNavi(url);
            EIMNetworkOptions options = new EIMNetworkOptions.Builder()
                    .setMethod("GET")
                    .setUrl(EIMHttpUtils.buildUrlForNavi(url, params))
                    .setType(EIMNetworkOptions.Type.json)
                    .createOptions();
            service.sendRequest(options, naviResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
