/*
 * Holds the toolbox state (custom buttons, message count, channel code, business params) and
 * builds a new dialog from it on every accepted show. Values set before show are copied in when
 * the dialog is created, and values set while a dialog exists are also pushed into it. A show call
 * is ignored if the current dialog is still showing and was shown at most 2000 ms earlier;
 * otherwise any old dialog is dismissed and replaced. The controller registers itself as the
 * dialog's click listener and passes each click on to the listener given to setListener.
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

import me.ele.globalnavibar.util.GlobalNaviBarLog;

public class GNBToolboxController implements GNBToolboxDialog.OnCustomButtonClickListener {
  /**
   * Checked at the start of each method: when AndroidInstantRuntime.support reports a handler for
   * the method's id string, the call and its arguments go through ipc$dispatch and the body below
   * is skipped.
   */
  private static transient IpChange $ipChange;
    private static final String TAG = "GNBToolbox";
     private JSONArray customButtons;
     private GNBToolboxDialog toolboxDialog;
     private CustomButtonListener listener;
    /**
     * Last count set, copied into each newly built dialog; 0 until setMessageCount is called.
     */
    private int messageCount = 0;
    /**
     * elapsedRealtime of the last dialog actually shown; 0 before the first show.
     */
    private long lastShowMillis = 0;
     private String channelCode;
     private Map<String, String> bizParams;

    public GNBToolboxController() {
       GlobalNaviBarLog.logInfo(TAG, "GNBToolbox()");
    }

    /**
     * 设置自定义按钮列表
     * @param customButtons 自定义按钮列表
     */
    public void setCustomButtons(JSONArray customButtons) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99022")) {
            ipChange.ipc$dispatch("99022", new Object[]{this, customButtons});
            return;
        }
        this.customButtons = customButtons;
        // Only an existing dialog needs the push; a later show copies the stored field into the
        // new dialog anyway.
        if (toolboxDialog != null) {
            toolboxDialog.setCustomButtons(customButtons);
        }
       GlobalNaviBarLog.logInfo(TAG, "setCustomButtons customButtons=" + customButtons + " toolboxDialog=" + toolboxDialog);
    }

    /**
     * 设置监听器
     * @param listener 回调
     */
    public void setListener(CustomButtonListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99027")) {
            ipChange.ipc$dispatch("99027", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
       GlobalNaviBarLog.logInfo(TAG, "setListener listener=" + listener);
    }

    public void show(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99040")) {
            ipChange.ipc$dispatch("99040", new Object[]{this, activity});
            return;
        }
       GlobalNaviBarLog.logInfo(TAG, "show activity=" + activity + " toolboxDialog=" + toolboxDialog);
        // elapsedRealtime counts from boot and ignores wall-clock changes, so changing the device
        // time cannot shorten or lengthen the duplicate window.
        long ts = SystemClock.elapsedRealtime();
        if (toolboxDialog != null) {
            boolean b = toolboxDialog.isShowing();
           GlobalNaviBarLog.logInfo(TAG, "show check showing isShowing=" + b);
            if (b) {
                // 防止重复点击
                long duration = ts - lastShowMillis;
               GlobalNaviBarLog.logInfo(TAG, "show duplicate duration=" + duration);
                // Example: shown at 10000 and called again at 11500 gives 1500, which is within
                // 2000, so the call returns. Called at 12500 gives 2500, so the dialog is rebuilt.
                // A dialog that is no longer showing is always rebuilt, whatever the timing.
                if (duration <= 2000) {
                   GlobalNaviBarLog.logInfo(TAG, "show duplicate click");
                    return;
                }
            }
        }
        // The old dialog is dismissed before its reference is overwritten; otherwise it would stay
        // on screen with nothing left to close it.
        if (toolboxDialog != null) {
            toolboxDialog.dismiss();
        }
        // Each dialog is bound to the activity passed in this call, so a show from a different
        // activity never reuses a window from the previous one.
        toolboxDialog = new GNBToolboxDialog(activity);
        toolboxDialog.setCustomButtons(customButtons);
        toolboxDialog.setMessageCount(messageCount);
        toolboxDialog.setChannelCode(channelCode);
        toolboxDialog.setExtraParams(bizParams);
        toolboxDialog.setCustomButtonListener(this);
        toolboxDialog.show();
        // 记录本次show时间
        lastShowMillis = ts;
       GlobalNaviBarLog.logInfo(TAG, "show lastShowMillis=" + lastShowMillis);
    }

    @Override
    public void onCustomButtonClick(@NonNull JSONObject customButton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99006")) {
            ipChange.ipc$dispatch("99006", new Object[]{this, customButton});
            return;
        }
       GlobalNaviBarLog.logInfo(TAG, "onCustomButtonClick customButton=" + customButton + " listener=" + listener);
        // With no listener set, the click is only logged and then dropped.
        if (this.listener != null) {
            this.listener.onCustomButtonClick(customButton);
        }
    }

    public void setMessageCount(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99032")) {
            ipChange.ipc$dispatch("99032", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        this.messageCount = count;
        if (this.toolboxDialog != null) {
            this.toolboxDialog.setMessageCount(count);
        }
       GlobalNaviBarLog.logInfo(TAG, "setMessageCount count=" + count + " toolboxDialog=" + this.toolboxDialog);
    }

    public void setChannelCode(String channelCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99019")) {
            ipChange.ipc$dispatch("99019", new Object[]{this, channelCode});
            return;
        }
        this.channelCode = channelCode;
        if (this.toolboxDialog != null) {
            this.toolboxDialog.setChannelCode(channelCode);
        }
       GlobalNaviBarLog.logInfo(TAG, "setChannelCode channelCode=" + channelCode);
    }

    public void setBizParams(Map<String, String> bizParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99015")) {
            ipChange.ipc$dispatch("99015", new Object[]{this, bizParams});
            return;
        }
        // The dialog is updated before the field here, the reverse of the other setters; both end
        // up holding the same map.
        if (this.toolboxDialog != null) {
            this.toolboxDialog.setExtraParams(bizParams);
        }
        this.bizParams = bizParams;
       GlobalNaviBarLog.logInfo(TAG, "setBizParams");
    }

    /**
     * Receives the button JSON object exactly as the dialog reports it.
     */
    public interface CustomButtonListener {
        void onCustomButtonClick(@NonNull JSONObject customButton);
    }
}
