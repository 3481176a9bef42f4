/*
 * Serves first-enter data from a static cache. load turns cachedEnterData, an
 * EnterAiLoader.EnterAiCovData, into fastjson JSON through its toJSON, and returns null while
 * nothing is cached.
 */
package me.ele.im.core.ai;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.ai.EIMFirstEnterAdapter;

public class AiFirstEnterAdapter implements EIMFirstEnterAdapter {
    private static transient IpChange $ipChange;
    /**
     * Shared by all instances and read without synchronization; load copies it to a local first,
     * so a single read decides both the null check and the conversion.
     */
    public static EnterAiLoader.EnterAiCovData cachedEnterData;

    @Override
    public JSONObject load(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16091")) {
            return (JSONObject) change
                    .ipc$dispatch("16091", new Object[]{this, context});
        }
        EnterAiLoader.EnterAiCovData enterData = cachedEnterData;
        if (enterData == null) {
            return null;
        } else {
            return enterData.toJSON();
        }
    }
}
