/*
 * Answers the getStage bridge action with the timing stages recorded by the performance monitor
 * for the page hosting the web view. getProcedure looks for a FragmentProvider in the plugin
 * context, then the callback's web view, then the plugin's own web view, and prefers that
 * fragment's procedure over the current activity's. getStage unwraps the proxy to its
 * implementation and converts each stage timestamp from uptime to wall-clock milliseconds. It
 * sends the stages as a JSON object mapping each name to its time. Any failed check, or anything
 * thrown, becomes an error callback.
 */
package me.ele.component.webcontainer.plugin;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;

import org.json.JSONObject;

import me.ele.base.utils.CollectionUtils2;

public class ELMClientPerformance extends WVApiPlugin {
    private static transient IpChange $ipChange;

    /**
     * android端 原生环境初始化时间
     */
    private static final String KEY_NATIVE_START_TIME = "nativeStartTime";
    /**
     * When a stage with this name exists, its time is copied into nativeStartTime, ahead of
     * nav_clock_uptime.
     */
    private static final String KEY_PHA_PAGE_NAVIGATION_START = "phaPageNavigationStart";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {

        IpChange $ipChange = ELMClientPerformance.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66433")) {
            return (boolean) $ipChange.ipc$dispatch("66433", new Object[]{this, action, params, callBackContext});
        }

        // getStage is the only action handled; everything else returns false.
        if ("getStage".equals(action)) {
            getStage(params, callBackContext);
            return true;
        }

        return  false;
    }

    protected void getStage(String params, WVCallBackContext callbackContext) {
        IpChange $ipChange = ELMClientPerformance.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66440")) {
            $ipChange.ipc$dispatch("66440", new Object[]{this, params, callbackContext});
            return;
        }
        try {
            IProcedure procedure = getProcedure(callbackContext);

            // The procedure must be a live ProcedureProxy wrapping a ProcedureImpl that has a
            // value; any check that fails sends the same error string.
            if (procedure instanceof ProcedureProxy && procedure.isAlive()) {

                if (((ProcedureProxy)procedure).base() instanceof ProcedureImpl) {
                    ProcedureImpl procedureImpl = (ProcedureImpl)((ProcedureProxy)procedure).base();
                    if (null != procedureImpl.value()) {
                        Value value = procedureImpl.value();

                        /**
                         * 阶段信息
                         */
                        JSONObject stages = new JSONObject();

                        if (CollectionUtils2.isCollectionNotEmpty(value.stages())) {

                            // Offset between the wall clock and uptime, used to turn each stage
                            // timestamp from uptime into epoch time: with currentTimeMillis
                            // 1,000,000 and uptimeMillis 60,000 the offset is 940,000, so a stage
                            // at 50,000 is sent as 990,000.
                            long calibrationTime = System.currentTimeMillis() - SystemClock.uptimeMillis();

                            for (Stage stage : value.stages()) {
                                // Null stages and non-positive timestamps are skipped; a later
                                // stage with the same name overwrites an earlier one in the JSON
                                // object.
                                if (null != stage && stage.timestamp() > 0) {
                                    stages.put(stage.name(), stage.timestamp() + calibrationTime);
                                }
                            }
                        }

                        // Copies the already calibrated value, so nativeStartTime is in the same
                        // clock as the other entries; with neither source stage present the key is
                        // left out.
                        if (stages.has(KEY_PHA_PAGE_NAVIGATION_START)) {
                            stages.put(KEY_NATIVE_START_TIME, stages.get(KEY_PHA_PAGE_NAVIGATION_START));
                        } else if(stages.has("nav_clock_uptime")) {
                            stages.put(KEY_NATIVE_START_TIME, stages.get("nav_clock_uptime"));
                        }

                        WVResult result = new WVResult();
                        result.setData(stages);

                        callbackContext.success(result);
                    } else {
                        callbackContext.error("procedure is error!");
                    }
                } else {
                    callbackContext.error("procedure is error!");
                }
            } else {
                callbackContext.error("procedure is error!");
            }
        } catch(Throwable e) {
            // Catching Throwable turns JSON failures or monitor errors into an error callback
            // carrying the exception's text.
            callbackContext.error(String.valueOf(e));
        }
    }

    /**
     * 获取当前页面信息
     */
    protected IProcedure getProcedure(WVCallBackContext callbackContext) {
        IpChange $ipChange = ELMClientPerformance.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66437")) {
            return (IProcedure) $ipChange.ipc$dispatch("66437", new Object[]{this, callbackContext});
        }
        // The plugin's context is checked first; only when it is null or not a FragmentProvider
        // are the two web view contexts tried.
        Object activity = getContext();

        FragmentProvider fragmentProvider = null;
        // 首先从当前插件的Context中获取Procedure
        if (null != activity && getContext() instanceof FragmentProvider) {
            fragmentProvider = (FragmentProvider) getContext();
        // 如果前插件的Context中没有获取到Procedure，则从callbackContext中获取
        } else if (null != callbackContext && null != callbackContext.getWebview() &&
                callbackContext.getWebview()._getContext() instanceof FragmentProvider) {
            fragmentProvider = (FragmentProvider) callbackContext.getWebview()._getContext();
        // 如果以上都未能获取，则从当前WebView中获取
        } else if (null != mWebView && mWebView._getContext() instanceof FragmentProvider) {
            fragmentProvider = (FragmentProvider) mWebView._getContext();
        }

        // A fragment procedure is used only when a provider with a non-null fragment was found and
        // the manager returns one for it.
        IProcedure procedure = null;
        if (null != fragmentProvider && null != fragmentProvider.getFragment()) {
            Fragment fragment = fragmentProvider.getFragment();
            procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
        }

        // Falls back to the current activity's procedure, which may itself be null; getStage then
        // fails its instanceof check and answers with an error.
        if (null == procedure) {
            procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
        }

        return procedure;
    }
}
