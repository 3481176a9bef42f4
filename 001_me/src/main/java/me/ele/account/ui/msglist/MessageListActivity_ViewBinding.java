/*
 * Binds the recycler list and the swipe-refresh layout of a MessageListActivity from its root
 * view, and clears both fields and the target on unbind, which throws if called a second time.
 */
package me.ele.account.ui.msglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class MessageListActivity_ViewBinding<T extends MessageListActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1623525068);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MessageListActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Lookup fails with IllegalStateException, quoting the given description, if the id is
        // absent or the view is not an EMRecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'messageList'", EMRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unless $ipChange is set, clearing happens in place; otherwise a one-element array
        // carrying this goes to ipc$dispatch under "unbind.()V".
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.recyclerView = null;
            target.refreshLayout = null;
            // Dropping the target last lets a repeated call hit the null check above.
            this.target = null;
            return;
        }
        IpChange ipChange = $ipChange;
        Object[] objArr = new Object[1];
        objArr[0] = this;
        ipChange.ipc$dispatch("unbind.()V", objArr);
    }
}
