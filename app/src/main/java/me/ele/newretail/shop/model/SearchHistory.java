/*
 * Serializable holder for previous search texts, mapped by fastjson to the JSON key
 * searchTextList, with a plain getter and setter.
 */
package me.ele.newretail.shop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SearchHistory implements Serializable {

    @JSONField(name = "searchTextList")
    private List<String> searchTextList;

    public List<String> getSearchTextList() {
        return searchTextList;
    }

    public void setSearchTextList(List<String> searchTextList) {
        this.searchTextList = searchTextList;
    }

}
