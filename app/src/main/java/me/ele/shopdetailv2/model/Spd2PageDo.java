/*
 * Holds a response whose JSON "data" field maps to a ShopDetailData, exposed through a getter that
 * overrides BaseOutDo's and through a setter.
 */
package me.ele.shopdetailv2.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class Spd2PageDo extends BaseOutDo {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Stays null when the response has no "data" field, and getData then returns null.
     */
    @JSONField(name = "data")
    @Nullable
    public ShopDetailData data;

    @Override
    @Nullable
    public ShopDetailData getData() {
        IpChange incrementalChange = $ipChange;
        // Returns the field directly unless AndroidInstantRuntime supports this id, in which case
        // the dispatcher supplies the value.
        return AndroidInstantRuntime.support(incrementalChange, "24629") ? (ShopDetailData) incrementalChange.ipc$dispatch("24629", new Object[]{this}) : this.data;
    }

    public void setData(@Nullable ShopDetailData data2) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "24633")) {
            incrementalChange.ipc$dispatch("24633", new Object[]{this, data2});
            return;
        }
        this.data = data2;
    }
}
