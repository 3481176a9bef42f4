/*
 * Generic base for mtop reply objects. It extends BaseOutDo and adds a typed data field that both
 * fastjson and Gson map from the "data" key. Subclasses such as UploadReceiptMtop.MyResponse fix
 * the type parameter, so a concrete class can be passed wherever a reply class is needed.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class Response<Data> extends BaseOutDo {
    private static transient IpChange $ipChange ;
    @JSONField(name = "data")
    @SerializedName("data")
    @Nullable
    private Data data;

    public void setData(@Nullable Data data) {
        IpChange $ipChange = Response.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "133951")) {
            $ipChange.ipc$dispatch("133951", new Object[]{this, data});
            return;
        }


        this.data = data;
    }

    /**
     * Returns Object because that is the return type BaseOutDo declares, so callers need a cast to
     * get the typed data back.
     */
    @Override
    @Nullable
    public Object getData() {
        IpChange change = Response.$ipChange;
        if (AndroidInstantRuntime.support(change, "133948")) {
            return (Object) change.ipc$dispatch("133948", new Object[]{this});
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange $ipChange = Response.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "133954")) {
            return (java.lang.String) $ipChange.ipc$dispatch("133954", new Object[]{this});
        }

        // Arrays.toString prints a null ret array as "null", so toString also works on a reply
        // that has not been filled in.
        return "{api: "
                + getApi()
                + ", v: "
                + getV()
                + ", ret: "
                + Arrays.toString(getRet())
                + ", data: "
                + getData()
                + "}";
    }
}
