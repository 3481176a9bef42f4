/*
 * Binds a message list view holder's three text fields and its item row to views in a given
 * layout, and routes that row's click and long-click to the holder's onMsgClick and onLongClick.
 * The constructor does all lookups and listener setup at once. Unbind reverses it, so it can run
 * only once per binding. Each method first checks $ipChange and, when it holds an IpChange,
 * forwards the call through ipc$dispatch instead of running its own body.
 */
package me.ele.account.ui.msglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MessageListViewHolder_ViewBinding<T extends MessageListViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept so unbind can detach the listeners from the same row view they were set on.
     */
    private View clickableView;
    public T target;

    static {
        ReportUtil.addClassCallTime(-938787114);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public MessageListViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        // Fails if the id is absent or the view is not a TextView; the description string names
        // the field in that error.
        target.updateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'updateTime'", TextView.class);
        target.messageTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'messageTitle'", TextView.class);
        target.messageContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'messageContent'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.message_item, "method 'onMsgClick' and method 'onLongClick'");
        this.clickableView = view;
        // The debouncing base class drops clicks that come too soon after the previous one before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View clicked) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    target.onMsgClick(clicked);
                } else {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, clicked});
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onLongClick(View clicked) {
                if ($ipChange == null || !($ipChange instanceof IpChange)) {
                    // The holder's return value decides whether the long press is consumed.
                    return target.onLongClick(clicked);
                }
                return ((Boolean) $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, clicked})).booleanValue();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.updateTime = null;
            target.messageTitle = null;
            target.messageContent = null;
            // Clearing both listeners stops the anonymous classes, which capture target, from
            // keeping the holder reachable through the view.
            this.clickableView.setOnClickListener((View.OnClickListener) null);
            this.clickableView.setOnLongClickListener((View.OnLongClickListener) null);
            this.clickableView = null;
            this.target = null;
            return;
        }
        IpChange ipChange = $ipChange;
        Object[] objArr = new Object[1];
        objArr[0] = this;
        ipChange.ipc$dispatch("unbind.()V", objArr);
    }
}
