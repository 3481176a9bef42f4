/*
 * Keeps up to five recent remarks in a fixed array with the newest at index 0. The array is
 * serialized under the name "remarks" and saved to Hawk again after each change.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.base.utils.StringUtils;

@Keep
@Key("batch_order_remark_store")
public class RemarkStore implements Serializable {
    private static final int SIZE = 5;
    @SerializedName("remarks")
    private String[] remarks = new String[SIZE];

    public void addRemark(String remark) {
        int found = 0;
        for (int i = 0; i < SIZE; i++) {
            if (remarks[i] != null && remarks[i].equals(remark)) {
                // If the remark already sits at slot i, the slots before it move up by one and
                // cover slot i, which removes the duplicate: [a,b,c,d,e] plus c gives [c,a,b,d,e].
                System.arraycopy(remarks, 0, remarks, 1, i);
                found = 1;
                break;
            }
        }
        if (found == 0) {
            // For a new remark, every slot moves up and the last one drops out: [a,b,c,d,e] plus f
            // gives [f,a,b,c,d].
            System.arraycopy(remarks, 0, remarks, 1, SIZE - 1);
        }
        remarks[0] = remark;
        Hawk.put("batch_order_remark_store", this);
    }

    public String[] getRemarks() {
        List<String> remarks = new ArrayList<>();
        for (String remark : this.remarks) {
            // Slots that StringUtils treats as empty are skipped, so the result can hold fewer
            // than five entries.
            if (!StringUtils.isEmpty(remark)) {
                remarks.add(remark);
            }
        }
        return remarks.toArray(new String[remarks.size()]);
    }

    public void updateRemarks(List<String> newLabels) {
        List<String> originRemark = Arrays.asList(remarks);
        List<String> remainRemark = new ArrayList<>(originRemark);
        for (String label : newLabels) {
            // Each given label found in the history is removed once, so the history keeps only the
            // remarks that are not listed.
            if (originRemark.contains(label)) {
                remainRemark.remove(label);
            }
        }
        // Sizing the target to the original length keeps the array at full size with nulls at the
        // end: [a,b,c,null,null] minus [b] gives [a,c,null,null,null], which the fixed-size loop
        // in addRemark relies on.
        remarks = remainRemark.toArray(new String[originRemark.size()]);
        Hawk.put("batch_order_remark_store", this);
    }
}
