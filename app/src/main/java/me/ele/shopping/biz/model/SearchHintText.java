package me.ele.shopping.biz.model;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class SearchHintText {
    private static transient IpChange $ipChange;
    @SerializedName("content")
    private String content;
    @SerializedName("created_at")
    private String createdAt;

    @Nullable
    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50638")) {
            return (String) ipChange.ipc$dispatch("50638", new Object[]{this});
        }
        return this.content;
    }

    @Nullable
    public String getCreatedAt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50646")) {
            return (String) ipChange.ipc$dispatch("50646", new Object[]{this});
        }
        return this.createdAt;
    }
}
