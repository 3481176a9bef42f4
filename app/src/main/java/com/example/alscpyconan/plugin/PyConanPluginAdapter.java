/*
 * Base for plugins that supplies the shared result and argument helpers. Its default handler
 * returns null, and subclasses override it.
 */
package com.example.alscpyconan.plugin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.example.alscpyconan.ALSCPyConanPluginInterface;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class PyConanPluginAdapter implements ALSCPyConanPluginInterface {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-745065605);
        ReportUtil.addClassCallTime(503763410);
    }

    public HashMap<String, String> buildResult(boolean isSuccess, HashMap<String, String> result, String errMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33144")) {
            return (HashMap) change.ipc$dispatch("33144", new Object[]{this, isSuccess, result, errMsg});
        }
        HashMap<String,String> finalResult = new HashMap<>();
        // A failure always carries an "err" key, set to "" when errMsg is null or empty; a success
        // has none, so callers tell the cases apart by that key. Entries of result are copied
        // afterwards and would overwrite it. E.g. buildResult(false, null, null) gives {"err":""}.
        if(isSuccess == false){
            finalResult.put("err", TextUtils.isEmpty(errMsg) ? "" : errMsg);
        }
        if(result != null){
            finalResult.putAll(result);
        }
        return finalResult;
    }

    public String getParam(Object[] arg0_arr){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33171")) {
            return (String) change.ipc$dispatch("33171", new Object[]{this, arg0_arr});
        }
        // Only the first element is used, and only when it is a String. A null or empty array, or
        // a non-String first element, gives null.
        if(arg0_arr != null && arg0_arr.length >= 1){
            Object arg0 = arg0_arr[0];
            if(arg0 instanceof String){
                return (String)arg0;
            }
        }
        return null;
    }

    /** Invoke from Python engine
     * arg0_arr: 方法参数(由前端传入转换而来)，如果为空则传入null*/
    @Override
    public HashMap<String, String> handleAbilityWithArgsArr(Object[] arg0_arr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33180")) {
            return (HashMap) change.ipc$dispatch("33180", new Object[]{this, arg0_arr});
        }
        return null;
    }
}
