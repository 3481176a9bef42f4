/*
 * Collects item ids for a goods detail query and exposes them as one comma-joined string through
 * getItemIds. The @JSONField annotation marks that getter for fastjson. setItemIdList stores the
 * varargs array as given.
 */
package com.taobao.taopai.business.request.share;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GoodsDetailQueryParams implements Serializable {
    private static transient IpChange $ipChange;
    private String[] itemIds;

    static {
        ReportUtil.addClassCallTime(132686208);
        ReportUtil.addClassCallTime(1028243835);
    }

    @JSONField
    public String getItemIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174967")) {
            return (String) change.ipc$dispatch("174967", new Object[]{this});
        }
        // Example: ids "1", "2", "3" become "1,2,3"; a null array returns null.
        if(itemIds != null){
            return TextUtils.join(",", itemIds);
        }else{
            return null;
        }
    }

    public void setItemIdList(String... itemIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174968")) {
            change.ipc$dispatch("174968", new Object[]{this, itemIds});
            return;
        }
        // The array is stored without copying, so later changes to an array the caller passed in
        // show up in getItemIds.
        this.itemIds = itemIds;
    }
}
