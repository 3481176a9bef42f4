/*
 * Serializable model for one group of bookable times: a tab label, a tabAtmo string and a list of
 * BookTimePoint, each mapped to the same JSON key by both Gson and fastjson annotations.
 */
package me.ele.newretail.submit.biz.deliverytime.booktime;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookTimeInfo implements Serializable {

    @SerializedName("tab")
    @JSONField(name = "tab")
    private String tab;
    @SerializedName("tabAtmo")
    @JSONField(name = "tabAtmo")
    private String tabAtmo;
    @SerializedName("bookTimePointList")
    @JSONField(name = "bookTimePointList")
    private List<BookTimePoint> bookTimePointList;

    /**
     * The accessors are named BookTimeList, while the field and its JSON key are
     * bookTimePointList.
     */
    public List<BookTimePoint> getBookTimeList() {
        return bookTimePointList;
    }

    public void setBookTimeList(List<BookTimePoint> bookTimePointList) {
        this.bookTimePointList = bookTimePointList;
    }

    public String getTabAtmo() {
        return tabAtmo;
    }

    public void setTabAtmo(String tabAtmo) {
        this.tabAtmo = tabAtmo;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

}
