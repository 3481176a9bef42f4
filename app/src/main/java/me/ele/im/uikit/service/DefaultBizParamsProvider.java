/*
 * Supplies an EIMBizParamsProvider whose three lookups (business info, common HTTP header and
 * config by key) all return null unless $ipChange takes the call. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its id. If it does, the method returns whatever
 * the dispatch yields and skips its own body.
 */
package me.ele.im.uikit.service;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.uikit.network.EIMBizParamsProvider;
import me.ele.im.uikit.network.EIMHeader;

public class DefaultBizParamsProvider implements EIMBizParamsProvider {
    private static transient IpChange $ipChange;

    @Override
    public Object getBizInfo(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18026")) {
            return (Object) change.ipc$dispatch("18026", new Object[]{this, key});
        }
        return null;
    }

    @NonNull
    @Override
    public EIMHeader getCommonHttpHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18027")) {
            return (EIMHeader) change.ipc$dispatch("18027", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getConfig(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18033")) {
            return (String) change.ipc$dispatch("18033", new Object[]{this, key});
        }
        // When EIMAPI reads its switches through this provider, a null value makes checkSwitchOn
        // and enableUseOldProcessJudge report the switch as off.
        return null;
    }
}
