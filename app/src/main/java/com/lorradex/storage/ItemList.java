/*
 * Holds the ordered list of TransferConfig entries and lets callers drop those whose key appears
 * in a given set.
 */
package com.lorradex.storage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@com.lorradex.meta.VersionInfo(value = {0, 1, 1569, 39})
public class ItemList {
    private static transient IpChange $ipChange;
    public List<TransferConfig> items = new ArrayList<>();

    public List<TransferConfig> getItems() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228541") ? this.items : (List) ipChange.ipc$dispatch("228541", new Object[]{this});
    }

    // Builds a new list of the entries to keep and then swaps it in, so a list handed out earlier
    // by getItems keeps its old contents. For example, keys a,b,c with the set {b} leave a,c in
    // the same order.
    public void removeKeys(Set<String> set) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228549")) {
            ArrayList<TransferConfig> arrayList = new ArrayList<>();
            for (TransferConfig transferConfig : this.items) {
                if (!set.contains(transferConfig.getKey())) {
                    arrayList.add(transferConfig);
                }
            }
            this.items = arrayList;
            return;
        }
        ipChange.ipc$dispatch("228549", new Object[]{this, set});
    }

    public void setItems(List<TransferConfig> list) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228556")) {
            // The list is stored as given, so later changes made by the caller show up here.
            this.items = list;
        } else {
            ipChange.ipc$dispatch("228556", new Object[]{this, list});
        }
    }
}
