/*
 * Forwards home-page feed data to in-process receivers as local broadcasts. A lazily created
 * singleton offers three send methods. Each send method returns at once when HomeBizConfig
 * disallows sending, and otherwise hands the work to Coordinator.execute, where any Throwable is
 * logged instead of propagated. sendMessage wraps the payload with a type tag and the source
 * "home_channel", then broadcasts it through LocalBroadcastManager on action
 * "wm_cep_message_channel". Only receivers registered with LocalBroadcastManager in this process
 * get it.
 */
package me.ele.homepage.utils;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import me.ele.android.lmagex.model.ApiResponse;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

public class WMMessenger {
    private static transient /* synthetic */ IpChange $ipChange;

    public static WMMessenger getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "44024")) {
            return (WMMessenger) $ipChange.ipc$dispatch("44024", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates the instance once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final WMMessenger INSTANCE = new WMMessenger();
    }

    private static final String TAG = "WMMessenger";

    private WMMessenger() {
    }

    public void sendHomePageData(final String args) {
        if (AndroidInstantRuntime.support($ipChange, "44036")) {
            $ipChange.ipc$dispatch("44036", new Object[]{this, args});
            return;
        }
        // The permission is checked on the caller's thread when the method is called, not when the
        // task runs.
        if (!HomeBizConfig.getInstance().isSendWMMessageAllowed()) {
            return;
        }
        Coordinator.execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "43701")) {
                    $ipChange.ipc$dispatch("43701", new Object[]{this});
                    return;
                }
                try {
                    // The string is forwarded as is, without being parsed, under type
                    // "Page_APP_Recommend_List_Get".
                    sendMessage(args, "Page_APP_Recommend_List_Get");
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "sendHomePageData error");
                }
            }
        });
    }

    public void sendFeedsRerankData(final String args) {
        if (AndroidInstantRuntime.support($ipChange, "44034")) {
            $ipChange.ipc$dispatch("44034", new Object[]{this, args});
            return;
        }
        if (!HomeBizConfig.getInstance().isSendWMMessageAllowed()) {
            return;
        }
        Coordinator.execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "43765")) {
                    $ipChange.ipc$dispatch("43765", new Object[]{this});
                    return;
                }
                try {
                    // Same path as sendHomePageData, differing only in the type tag receivers use
                    // to tell the sources apart.
                    sendMessage(args, "Page_APP_Recommend_List_Rerank");
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "sendFeedsRerankData error");
                }
            }
        });
    }

    public void sendFeedsLoadMoreData(final ApiResponse response) {
        if (AndroidInstantRuntime.support($ipChange, "44030")) {
            $ipChange.ipc$dispatch("44030", new Object[]{this, response});
            return;
        }
        if (!HomeBizConfig.getInstance().isSendWMMessageAllowed()) {
            return;
        }
        Coordinator.execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "44046")) {
                    $ipChange.ipc$dispatch("44046", new Object[]{this});
                    return;
                }
                try {
                    // A null response only logs a warning. Otherwise the whole response is
                    // serialised to a JSON string with fastjson before sending.
                    if (response != null) {
                        sendMessage(JSON.toJSONString(response), "Page_APP_Recommend_List_LoadMore");
                    } else {
                        AppLogger.logWarn("HomePage", TAG, "sendFeedsLoadMoreData error");
                    }
                } catch (Throwable e) {
                    AppLogger.logErrorThrowable("HomePage", TAG, e, "sendFeedsLoadMoreData error");
                }
            }
        });
    }

    /**
     * Declared to throw, so each caller wraps it and logs failures inside its task.
     */
    private void sendMessage(String args, String type) throws Throwable {
        if (AndroidInstantRuntime.support($ipChange, "44040")) {
            $ipChange.ipc$dispatch("44040", new Object[]{this, args, type});
            return;
        }
        // Receivers read three keys: "args" as the raw payload string, "type" as the source tag,
        // and "from" as the fixed sender.
        JSONObject object = new JSONObject();
        object.put("args", args);
        object.put("type", type);
        object.put("from", "home_channel");
        Intent intent = new Intent("wm_cep_message_channel");
        // The fastjson JSONObject is attached as a Serializable extra under "jsonData", not as a
        // JSON string.
        intent.putExtra("jsonData", object);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }
}
