package com.example.alscpyconan.plugin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UrlRouter;
import me.ele.base.AppLogger;

/**
 * Ability "open_url". The first argument is passed unchanged to UrlRouter.open together with the application
 * from BaseApplication.get().
 */
public class PyConanOpenUrlPlugin extends PyConanPluginAdapter {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(786814263);
    }

    @Override
    public HashMap<String, String> handleAbilityWithArgsArr(Object[] arg0_arr){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33105")) {
            return (HashMap) change.ipc$dispatch("33105", new Object[]{this, arg0_arr});
        }
        AppLogger.logInfo("ALSCPyConan", "PyConanOpenUrlPlugin","handleAbilityWithArgsArr call");
        /** gen param */
        String input_param_dict_str = getParam(arg0_arr);
        // UrlRouter.open is never called when the argument is missing, not a String, or empty.
        if(TextUtils.isEmpty(input_param_dict_str)){
            return buildResult(false,null,"input params error");
        }

        /** open_url */
        UrlRouter.open(BaseApplication.get(),input_param_dict_str);

        // Success returns an empty map. The absence of an "err" key is what marks success.
        return buildResult(true,null,null);
    }
}
