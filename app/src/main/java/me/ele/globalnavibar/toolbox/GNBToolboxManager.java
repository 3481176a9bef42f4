/*
 * Keeps the toolbox settings (custom buttons, message count, channel code, extra params) and a
 * click listener, and on show builds a fresh dialog on the given Activity, pushes every stored
 * setting into it and registers itself as its button listener. Each setter stores its value and,
 * when a dialog already exists, forwards it too, so an open dialog updates at once and later
 * dialogs start with the latest values. Button clicks come back from the dialog through
 * onCustomButtonClick and are relayed to the ToolboxListener. A repeat show within 2000 ms of the
 * last one is ignored while the dialog is still showing.
 */
package me.ele.globalnavibar.toolbox;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.globalnavibar.util.NaviLog;

public class GNBToolboxManager implements GNBToolboxDialog.OnCustomButtonClickListener {
    private static transient IpChange $ipChange;

    private static final String TAG = "GNBToolbox";

    /**
     * 自定义按钮数据
     */
    private JSONArray customButtons;

    /**
     * 点击回调监听器
     */
    private ToolboxListener listener;

    /**
     * 消息数量
     */
    private int messageCount = 0;

    /**
     * dialog 对象
     */
    private GNBToolboxDialog dialog;

    /**
     * 上次打开的时间
     */
    private long lastShowMillis = 0;

    /**
     * Kept only so that dialogs created later by show receive them; setting them does not create a
     * dialog.
     */
    private String channelCode;
    private Map<String, String> bizParams;

    public GNBToolboxManager() {
        NaviLog.logInfo(TAG, "GNBToolbox()");
    }

    /**
     * 设置自定义按钮数据
     * @param customButtons 自定义按钮数据
     */
    public void setCustomButtons(JSONArray customButtons) {
        // When support reports true for this id, the call and its arguments go to ipc$dispatch and
        // the body below is skipped; every method after this starts with the same check under its
        // own id.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82216")) {
            change.ipc$dispatch("82216", new Object[]{this, customButtons});
            return;
        }
        this.customButtons = customButtons;
        if (dialog != null) {
            dialog.setCustomButtons(customButtons);
        }
        NaviLog.logInfo(TAG, "setCustomButtons customButtons=" + customButtons + " toolboxDialog=" + dialog);
    }

    /**
     * 设置自定义按钮点击监听器
     * @param listener 监听器
     */
    public void setListener(ToolboxListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82218")) {
            change.ipc$dispatch("82218", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
        NaviLog.logInfo(TAG, "setListener listener=" + listener);
    }

    public void show(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82222")) {
            change.ipc$dispatch("82222", new Object[]{this, activity});
            return;
        }
        NaviLog.logInfo(TAG, "show activity=" + activity + " toolboxDialog=" + dialog);
        // elapsedRealtime counts from boot and is not moved by wall-clock changes, so the
        // duplicate check cannot be fooled by a clock adjustment.
        long now = SystemClock.elapsedRealtime();
        if (dialog != null) {
            boolean isShowing = dialog.isShowing();
            NaviLog.logInfo(TAG, "show check showing isShowing=" + isShowing);
            if (isShowing) {
                long duration = now - lastShowMillis;
                NaviLog.logInfo(TAG, "show duplicate duration=" + duration);
                // Example: shown at 10000 ms and called again at 11500 gives 1500, so the call is
                // dropped; at 12500 it gives 2500 and the dialog is rebuilt. A dialog that is no
                // longer showing is always rebuilt.
                if (duration <= 2000) {
                    NaviLog.logInfo(TAG, "show duplicate click");
                    return;
                }
            }
        }

        // The old dialog is dismissed before the field is overwritten, so two toolbox dialogs
        // never stay open at once.
        if (dialog != null) {
            dialog.dismiss();
        }

        // Dialog 使用 Activity 作为 Context
        dialog = new GNBToolboxDialog(activity);
        dialog.setCustomButtons(customButtons);
        dialog.setMessageCount(messageCount);
        dialog.setChannelCode(channelCode);
        dialog.setExtraParams(bizParams);
        // Routes clicks through this manager rather than straight to the listener, so a listener
        // set after show still receives them.
        dialog.setCustomButtonListener(this);
        dialog.show();
        // Stamped only after a real show, so the 2000 ms window counts from the last dialog
        // actually opened, not from dropped calls.
        lastShowMillis = now;
        NaviLog.logInfo(TAG, "show lastShowMillis=" + lastShowMillis);
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject customButton) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82208")) {
            change.ipc$dispatch("82208", new Object[]{this, customButton});
            return;
        }
        NaviLog.logInfo(TAG, "onCustomButtonClick customButton=" + customButton + " listener=" + listener);
        // With no listener set, the click is only logged and otherwise dropped.
        if (listener != null) {
            listener.onCustomButtonClick(customButton);
        }
    }

    public void setMessageCount(int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82220")) {
            change.ipc$dispatch("82220", new Object[]{this, count});
            return;
        }
        // Stored even with no dialog, so the next show applies it.
        this.messageCount = count;
        if (dialog != null) {
            dialog.setMessageCount(count);
        }
        NaviLog.logInfo(TAG, "setMessageCount count=" + count + " toolboxDialog=" + dialog);
    }

    public void setChannelCode(String channelCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82213")) {
            change.ipc$dispatch("82213", new Object[]{this, channelCode});
            return;
        }
        this.channelCode = channelCode;
        if (dialog != null) {
            dialog.setChannelCode(channelCode);
        }
        NaviLog.logInfo(TAG, "setChannelCode channelCode=" + channelCode);
    }

    public void setBizParams(Map<String, String> bizParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82211")) {
            change.ipc$dispatch("82211", new Object[]{this, bizParams});
            return;
        }
        if (dialog != null) {
            dialog.setExtraParams(bizParams);
        }
        // The map reference is kept as given, so later changes the caller makes to it reach the
        // next show.
        this.bizParams = bizParams;
        NaviLog.logInfo(TAG, "setBizParams");
    }

    /**
     * 点击回调
     */
    public interface ToolboxListener {
        /**
         * 自定义按钮点击回调
         * @param customButton 被点击的按钮数据
         */
        void onCustomButtonClick(@NonNull JSONObject customButton);
    }
}
