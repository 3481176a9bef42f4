/*
 * Singleton that loads the RemarkStore saved by Hawk, or a new empty one, and forwards reads, list
 * updates and additions to it. The store saves itself after each change.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import javax.inject.Singleton;

@Singleton
public class RemarkManager {
    RemarkStore store;

    public RemarkManager() {
        store = Hawk.get("batch_order_remark_store", new RemarkStore());
    }

    //读取用户备注列表，按照创建时间倒序
    public String[] getRemarks() {
        return this.store.getRemarks();
    }

    //变更用户备注列表
    public void updateRemarks(List<String> remarks) {
        this.store.updateRemarks(remarks);
    }

    public void addRemark(String remark) {
        this.store.addRemark(remark);
    }
}
