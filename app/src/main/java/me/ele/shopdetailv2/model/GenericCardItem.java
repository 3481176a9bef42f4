/*
 * Response object that keeps its "data" payload as an untyped fastjson JSONObject, so callers read
 * fields by key. getData returns that object as Object unless a patch answers instead, and the
 * field may be null.
 */
package me.ele.shopdetailv2.model;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class GenericCardItem extends BaseOutDo {
    private static transient /* synthetic */ IpChange $ipChange;
    @JSONField(name = "data")
    @Nullable
    public JSONObject data;

    @Override
    public Object getData() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "24684") ? incrementalChange.ipc$dispatch("24684", new Object[]{this}) : this.data;
    }
}
