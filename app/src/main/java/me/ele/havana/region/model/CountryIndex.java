/*
 * Groups CountryCode entries under one index key, as one element of the countrycodes list in
 * ReturnValue.
 */
package me.ele.havana.region.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CountryIndex {

    private String index;
    private List<CountryCode> countryCodeList;

    public CountryIndex() {}

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<CountryCode> getCountryCodeList() {
        return countryCodeList;
    }

    public void setCountryCodeList(List<CountryCode> countryCodeList) {
        this.countryCodeList = countryCodeList;
    }

    // 用于判断后台返回关键数据是否合理
    public boolean isValid() {
        // An empty-string index passes because only null is rejected, while an empty list fails.
        return index != null && countryCodeList != null && countryCodeList.size() > 0;
    }

}
