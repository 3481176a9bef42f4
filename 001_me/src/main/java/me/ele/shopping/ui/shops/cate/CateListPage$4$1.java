/*
 * Runnable posted to the main handler after a request failure; run calls showErrorView(1) on the
 * page reached through the enclosing callback, or forwards to $ipChange when that hook is set.
 */
package me.ele.shopping.ui.shops.cate;

import com.android.alibaba.ip.runtime.IpChange;

public class CateListPage$4$1 implements Runnable {
    public static transient volatile IpChange $ipChange;
    public final CateListPage$4 this$1;

    public CateListPage$4$1(CateListPage$4 cateListPage$4) {
        this.this$1 = cateListPage$4;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5c510192", new Object[]{this});
        } else {
            this.this$1.this$0.showErrorView(1);
        }
    }
}
