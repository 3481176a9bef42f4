/*
 * Keeps up to five recent order remarks, newest first, and saves the whole object through Hawk
 * after each change. addRemark moves a repeated remark to the front, getRemarks returns only the
 * non-empty slots, and updateRemarks deletes the listed remarks.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.base.utils.StringUtils2;

@Key("batch_order_remark_store")
public class RemarkStore2 implements Serializable {
    private static final int MAX_REMARKS = 5;

    @SerializedName("remarks")
    private String[] remarks = new String[5];

    public void addRemark(String remark) {
        boolean contains = false;
        for (int i = 0; i < MAX_REMARKS; i++) {
            if (remarks[i] != null && remarks[i].equals(remark)) {
                contains = true;
                // Shifts only slots 0..i-1 right by one, overwriting the match, so
                // [a,b,c,null,null] plus c becomes [c,a,b,null,null].
                System.arraycopy(remarks, 0, remarks, 1, i);
                break;
            }
        }
        if (!contains) {
            // On a new remark, every slot moves right and the fifth is dropped.
            System.arraycopy(remarks, 0, remarks, 1, MAX_REMARKS - 1);
        }
        remarks[0] = remark;
        Hawk.put("batch_order_remark_store", this);
    }

    public String[] getRemarks() {
        List<String> list = new ArrayList<>();
        for (String remark : this.remarks) {
            if (!StringUtils2.isEmpty(remark)) {
                list.add(remark);
            }
        }
        // Order is kept and null or empty slots are skipped.
        return list.toArray(new String[list.size()]);
    }

    public void updateRemarks(List<String> newOrders) {
        List<String> remarkList = Arrays.asList(remarks);
        List<String> newList = new ArrayList<>(remarkList);
        for (String order : newOrders) {
            if (remarkList.contains(order)) {
                newList.remove(order);
            }
        }
        // The size of five makes toArray pad the end with null, so [a,b,c,d,e] without b becomes
        // [a,c,d,e,null].
        remarks = newList.toArray(new String[remarkList.size()]);
        Hawk.put("batch_order_remark_store", this);
    }
}
