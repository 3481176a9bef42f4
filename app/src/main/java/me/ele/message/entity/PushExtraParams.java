/*
 * Carries the spm values and parameter maps for tracking when the push permission guide is opened
 * or closed, plus shared parameters.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@Keep
public class PushExtraParams {

    // 获取打开推送引导埋点的spm
    public String openSpm;
    // 获取关闭推送引导埋点spm
    public String closeSpm;
    // 获取打开推送权限引导埋点的参数
    public Map<String,String> openParams;
    // 获取关闭推送权限引导埋点的参数
    public Map<String,String> closeParams;
    // 获取一些公共参数
    public Map<String,String> commonParams;


    /**
     * Valid only when both the open and the close spm are non-null and non-empty; the three maps
     * are not checked and may be null.
     */
    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "34080")) {
            return (boolean) $ipChange.ipc$dispatch("34080", new Object[]{this});
        }else {
            return !TextUtils.isEmpty(openSpm) && !TextUtils.isEmpty(closeSpm);
        }
    }

    private static transient IpChange $ipChange;
}
