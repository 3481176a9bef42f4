/*
 * Groups the state kept for one storage path: a File built from the constructor's path string, an
 * ItemList of transfer entries, a Quota of byte and item counts, and a Sink. The file and sink are
 * fixed for the object's life, while the item list and quota can be swapped through their setters.
 * Every accessor goes through the same $ipChange forwarding check as the other classes.
 */
package com.lorradex.storage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.sink.Sink;

import java.io.File;

@com.lorradex.meta.VersionInfo(value = {0, 1, 1569, 72})
public class FileStore {
    private static transient IpChange $ipChange;
    public ItemList itemList;
    public Quota quota;
    public final Sink sink;
    public final File file;

    // Each store starts with its own empty list, zeroed quota and new Sink. new File only wraps
    // the path and does not touch the disk, but a null path throws NullPointerException.
    public FileStore(String str) {
        this.itemList = new ItemList();
        this.quota = new Quota();
        this.sink = new Sink();
        this.file = new File(str);
    }

    public ItemList getItemList() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228602") ? this.itemList : (ItemList) ipChange.ipc$dispatch("228602", new Object[]{this});
    }

    public void setItemList(ItemList itemList) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228622")) {
            this.itemList = itemList;
        } else {
            ipChange.ipc$dispatch("228622", new Object[]{this, itemList});
        }
    }

    public Quota getQuota() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228592") ? this.quota : (Quota) ipChange.ipc$dispatch("228592", new Object[]{this});
    }

    public void setQuota(Quota quota) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "228627")) {
            this.quota = quota;
        } else {
            ipChange.ipc$dispatch("228627", new Object[]{this, quota});
        }
    }

    public File getFile() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228596") ? this.file : (File) ipChange.ipc$dispatch("228596", new Object[]{this});
    }

    public Sink getSink() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "228587") ? this.sink : (Sink) ipChange.ipc$dispatch("228587", new Object[]{this});
    }
}
