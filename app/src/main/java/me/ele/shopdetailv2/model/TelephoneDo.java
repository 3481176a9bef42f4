/*
 * Response object for a shop's phone numbers: "data" maps to ShopPhones, a list of PhoneGroup
 * entries each with a code and a list of numbers. getPhoneNumbers flattens those groups into one
 * list, skipping every null or empty piece. Only the numbers are collected; the group code is not
 * read.
 */
package me.ele.shopdetailv2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class TelephoneDo extends BaseOutDo {
    private static transient /* synthetic */ IpChange $ipChange;
    @JSONField(name = "data")
    public ShopPhones data;

    @Override
    public ShopPhones getData() {
        IpChange incrementalChange = $ipChange;
        return AndroidInstantRuntime.support(incrementalChange, "24658") ? (ShopPhones) incrementalChange.ipc$dispatch("24658", new Object[]{this}) : this.data;
    }

    public static class PhoneGroup {
        @JSONField(name = "code")
        public int code;
        @JSONField(name = "numbers")
        public List<String> numbers;
    }

    public static class ShopPhones {
        @JSONField(name = "shopPhones")
        public List<PhoneGroup> shopPhones;
    }

    /**
     * On the unpatched path this returns a fresh list, empty rather than null for missing input.
     * Groups [{numbers:["a","",null]}, null, {numbers:["b"]}] give ["a","b"], and duplicates
     * across groups are kept in order.
     */
    public static List<String> getPhoneNumbers(ShopPhones shopPhones) {
        IpChange incrementalChange = $ipChange;
        if (AndroidInstantRuntime.support(incrementalChange, "24665")) {
            return (List) incrementalChange.ipc$dispatch("24665", new Object[]{shopPhones});
        }
        List<String> phoneList = new ArrayList<>();
        if (shopPhones == null) {
            return phoneList;
        }
        List<PhoneGroup> shopPhones2 = shopPhones.shopPhones;
        if (shopPhones2 == null || shopPhones2.isEmpty()) {
            return phoneList;
        }
        for (PhoneGroup group : shopPhones2) {
            if (group != null && group.numbers != null) {
                for (String number : group.numbers) {
                    if (!TextUtils.isEmpty(number)) {
                        phoneList.add(number);
                    }
                }
            }
        }
        return phoneList;
    }
}
