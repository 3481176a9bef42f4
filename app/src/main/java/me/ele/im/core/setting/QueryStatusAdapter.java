/*
 * Answers batch user-status queries by posting the requested users to a gateway endpoint and
 * passing a list of UserStatus objects to the caller's callback. onFetch serializes the batch body
 * and sends it asynchronously. The anonymous callback then reads the "statuses" array from the
 * JSON reply. When the reply has no usable entries, or the request fails, every user named in the
 * original request is reported as "ONLINE" instead. Request bodies that are not batch bodies fail
 * at once with an empty code and message.
 */
package me.ele.im.core.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBody2;
import me.ele.base.network.NetworkManager;
import me.ele.im.ImLogTracker;
import me.ele.im.limoo.status.EIMQueryStatusAdapter;
import me.ele.im.limoo.status.RequestBatchQueryStatusBody;
import me.ele.im.limoo.status.RequestStatusBody;
import me.ele.im.limoo.status.ResponseCallback;
import me.ele.im.limoo.status.UserStatus;
import me.ele.im.switches.ImJsonUtils;

public class QueryStatusAdapter implements EIMQueryStatusAdapter {


    @Override
    public void onFetch(String business, RequestStatusBody param, final me.ele.im.limoo.status.ResponseCallback callback) {
        // A null param also fails this instanceof test, so it is sent to onFail rather than
        // throwing.
        if (!(param instanceof RequestBatchQueryStatusBody)) {
            callback.onFail("", "");
            return;
        }

        final RequestBatchQueryStatusBody batchQueryStatusBody = (RequestBatchQueryStatusBody) param;
        String requestBodyStr = ImJsonUtils.toBatchQueryStatusJson(batchQueryStatusBody).toJSONString();
        GatewayRequest statusRequest = new GatewayRequest.Builder("/im.api/alsc/im/batchQueryUserStatus")
            .setMethod(HttpMethod2.POST)
            .setBody(RequestBody2.create(requestBodyStr))
            .build();

        NetworkManager.getInstance().requestAsyncByClass(statusRequest, JSONObject.class, new GatewayCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, JSONObject data) {
                handleStatusResponse(call, statusCode, data);
            }

            // Three replies take the fallback path: a reply without a "statuses" key, a list that
            // parses to empty, and a list whose parsing returned null.
            private void handleStatusResponse(Call2 call, int statusCode, JSONObject data) {
                if (data != null && data.containsKey("statuses")) {
                    List<UserStatus> userStatuses = parseUserStatusList(data.get("statuses"));
                    if (userStatuses == null || userStatuses.isEmpty()) {
                        fallbackToOnlineStatuses();
                    } else {
                        callback.onResponse(userStatuses);
                    }
                } else {
                    fallbackToOnlineStatuses();
                }
            }

            // reports every requested user as online
            private void fallbackToOnlineStatuses() {
                List<UserStatus> onlineStatuses = parseUserStatusArray(batchQueryStatusBody.users, "ONLINE");
                // If the request carried no users, or parsing them failed, nothing is delivered,
                // so the callback gets neither onResponse nor onFail on this path.
                if (onlineStatuses != null && !onlineStatuses.isEmpty()) {
                    callback.onResponse(onlineStatuses);
                }
            }

            @Override
            public void onFailure(BusinessException e) {
                // The message is logged only when an exception object is present, but the fallback
                // runs either way.
                if (e != null) {
                    ImLogTracker.logInfo("IMSDK", "PRO_IM_SDK_REPORT", null, "batchQueryUserStatus:" + e.getMessage());
                }
                fallbackToOnlineStatuses();
            }

            @Override
            public void onFinish(Call2 call) {
            }
        });
    }

    /**
     * Each non-empty entry is parsed as a JSON object, and its "userId" is paired with the single
     * given status. For example, ["{\"userId\":\"a\"}", ""] with "ONLINE" yields one a/ONLINE
     * entry. Null or empty input, or an empty status, gives null. A parse error, a non-object
     * entry or a non-string userId throws inside the loop, which discards the whole list and
     * returns null.
     */
    private List<UserStatus> parseUserStatusArray(String[] usersJson, String status) {
        if (usersJson == null || usersJson.length == 0 || TextUtils.isEmpty(status)) {
            return null;
        }

        try {
            List<UserStatus> statusList = new ArrayList<>();
            for (String userJson : usersJson) {
                if (!TextUtils.isEmpty(userJson)) {
                    JSONObject userObj = (JSONObject) JSONObject.parse(userJson);
                    String userId = (String) userObj.get("userId");

                    UserStatus userStatus = new UserStatus();
                    userStatus.userId = userId;
                    userStatus.userStatus = status;
                    statusList.add(userStatus);
                }
            }
            return statusList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only an ArrayList is read; null or any other type yields an empty list. The result is null
     * only when a cast inside the loop throws.
     */
    private List<UserStatus> parseUserStatusList(Object statusesObj) {
        try {
            List<UserStatus> statusList = new ArrayList<>();

            if (statusesObj == null) {
                return statusList;
            }

            if (!(statusesObj instanceof ArrayList)) {
                return statusList;
            }

            ArrayList<?> statuses = (ArrayList<?>) statusesObj;
            if (statuses == null || statuses.isEmpty()) {
                return statusList;
            }

            for (Object userObj : statuses) {
                if (userObj == null) {
                    continue;
                }
                // Entries that are not maps are skipped. A map is kept only when both userId and
                // userStatus are non-empty, so [{userId:"a",userStatus:"BUSY"},{userId:"b"}] gives
                // one entry. A non-string value throws ClassCastException, and the method then
                // returns null.
                if (userObj instanceof Map) {
                    UserStatus userStatus = new UserStatus();
                    Map<String, Object> statusMap = (Map<String, Object>) userObj;

                    if (statusMap.containsKey("userId") && statusMap.get("userId") != null) {
                        userStatus.userId = (String) statusMap.get("userId");
                    }
                    if (statusMap.containsKey("userStatus") && statusMap.get("userStatus") != null) {
                        userStatus.userStatus = (String) statusMap.get("userStatus");
                    }
                    if (!TextUtils.isEmpty(userStatus.userId) && !TextUtils.isEmpty(userStatus.userStatus)) {
                        statusList.add(userStatus);
                    }
                }
            }

            return statusList;
        } catch (Exception e) {
            return null;
        }
    }
}
