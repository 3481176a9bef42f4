/*
 * Holds a network response whose JSON "data" key becomes a nullable SuperFood, returned by
 * getData.
 */
package me.ele.cartv2.biz.api;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cartv2.ui.food.SuperFood;

import mtopsdk.mtop.domain.BaseOutDo;

public class FoodPO extends BaseOutDo {

    private static transient IpChange $ipChange;

    /**
     * Left null when the response lacks a "data" key, so callers of getData must handle null.
     */
    @JSONField(name = "data")
    @Nullable
    public SuperFood data;

    static {
        ReportUtil.addClassCallTime(2091862905);
    }

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        // If the runtime supports this key, the dispatched call's result is returned instead of
        // the field.
        if (AndroidInstantRuntime.support(change, "16534")) {
            return change.ipc$dispatch("16534", new Object[]{this});
        }
        return data;
    }
}
