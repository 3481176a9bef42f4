/*
 * Holds a page response as Gson maps it, binding the private fields to the "pageInfo", "structure"
 * and "template" keys through @SerializedName. It has only getters, so nothing in the class
 * changes the fields after parsing, and each getter reads null when its key was missing.
 */
package me.ele.component.mist.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class PageResponse {

    private static transient /* synthetic */ IpChange $ipChange;
    @SerializedName("pageInfo")
    private PageConfig2 pageInfo;
    @SerializedName("structure")
    private TemplateList structure;
    @SerializedName("template")
    private PageData2 template;

    public PageData2 getTemplate() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55890") ? (PageData2) ipChange.ipc$dispatch("55890", new Object[]{this}) : this.template;
    }

    public TemplateList getStructure() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55885") ? (TemplateList) ipChange.ipc$dispatch("55885", new Object[]{this}) : this.structure;
    }

    public PageConfig2 getPageInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "55879") ? (PageConfig2) ipChange.ipc$dispatch("55879", new Object[]{this}) : this.pageInfo;
    }
}
