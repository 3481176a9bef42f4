package com.taobao.android.abilitykit.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbilityData;

/**
 * Reports failed ability executions to the monitor (module "AbilityKit", point "execute"), with
 * the ability type as argument and the error's id and message.
 */
public class AppMonitorUtils {

    public static void alarmFail(AKAbilityRuntimeContext context, AKBaseAbilityData data, AKAbilityExecuteResult result) {
        String code = "-1";
        String msg = "";
        Object value = result == null ? null : result.getResult();
        if (value instanceof AKAbilityError) {
            code = String.valueOf(((AKAbilityError) value).getErrorId());
            msg = ((AKAbilityError) value).getErrorMsg();
        }
        String type = data == null ? "" : String.valueOf(data.getAbilityType());
        AppMonitor.Alarm.commitFail("AbilityKit", "execute", type, code, msg);
    }
}
