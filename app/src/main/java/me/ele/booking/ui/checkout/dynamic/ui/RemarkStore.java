/*
 * Keeps the three most recent order remarks, newest first, and writes the whole object to Hawk
 * under remark_store after every change. addRemark moves a repeated remark to the front instead of
 * storing it twice. getRemarks returns the non-empty entries in order. updateRemarks deletes
 * chosen entries while keeping the array length fixed.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Key("remark_store")
public class RemarkStore implements Serializable {

    /**
     * Holds SIZE slots, with null in unused ones. addRemark indexes up to SIZE, so the array
     * length has to stay at SIZE.
     */
    @SerializedName("remarks")
    private String[] remarks = new String[SIZE];

    private static final int SIZE = 3;//保存历史 3 条

    public void addRemark(String remark) {
        boolean alreadyExists = false;
        // Starting from [a, b, c], adding b finds it at index 1. Index 0 is shifted right, giving
        // [a, a, c], and then slot 0 becomes b, giving [b, a, c]. Adding d instead shifts two
        // slots and drops c, giving [d, a, b].
        for (int i = 0; i < SIZE; i++) {
            if (remarks[i] != null && remarks[i].equals(remark)) {
                System.arraycopy(remarks, 0, remarks, 1, i);
                alreadyExists = true;
                break;
            }
        }

        if (!alreadyExists) {
            System.arraycopy(remarks, 0, remarks, 1, SIZE - 1);
        }
        remarks[0] = remark;
        Hawk.put("remark_store", this);
    }

    public String[] getRemarks() {
        List<String> list = new ArrayList<>();
        for (String remark : remarks) {
            // Null and empty slots are skipped, so the result can be shorter than SIZE while
            // keeping newest-first order.
            if (!android.text.TextUtils.isEmpty(remark)) {
                list.add(remark);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public void updateRemarks(List<String> toBeDelete) {
        List<String> oldList = Arrays.asList(remarks);
        List<String> newList = new ArrayList<String>(oldList);

        // Each listed item removes one matching entry, and items not stored are ignored.
        for (String item : toBeDelete) {
            if (oldList.contains(item)) {
                newList.remove(item);
            }
        }

        // Passing an array of the old length keeps SIZE slots, with the freed ones left null at
        // the end. For example, deleting a from [a, b, c] gives [b, c, null].
        remarks = newList.toArray(new String[oldList.size()]);
        Hawk.put("remark_store", this);
    }
}
