/*
 * Copies four views from a root view into a MessageCenterActivity's fields and nulls them again on
 * unbind. All lookups happen in the constructor, so a missing id fails at bind time, and unbind
 * may run only once per binding.
 */
package me.ele.account.ui.msgcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.EMSwipeRefreshLayout;

public class MessageCenterActivity_ViewBinding<T extends MessageCenterActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Non-null until unbind; the null left afterwards is what makes a second unbind throw.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1084058594);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MessageCenterActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Throws IllegalStateException naming the quoted field when the id is missing or the view
        // has another type, so the activity never receives null here.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.messageCenterListView, "field 'recyclerView'", RecyclerView.class);
        target.errorView = Utils.findRequiredView(source, R.id.errorViewLayout, "field 'errorView'");
        target.tipsTextView = Utils.findRequiredViewAsType(source, R.id.tvMessageTipsText, "field 'tipsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With $ipChange set, nothing is cleared here; the call is handed to ipc$dispatch as the
        // method name and descriptor plus this.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.refreshLayout = null;
            target.recyclerView = null;
            target.errorView = null;
            target.tipsTextView = null;
            this.target = null;
            return;
        }
        IpChange ipChange = $ipChange;
        Object[] objArr = new Object[1];
        objArr[0] = this;
        ipChange.ipc$dispatch("unbind.()V", objArr);
    }
}
