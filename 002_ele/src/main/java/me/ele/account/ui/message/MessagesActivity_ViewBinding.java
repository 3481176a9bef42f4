/*
 * Binds the message list and refresh layout of a MessagesActivity to views found by id. When no
 * source view is given, they are looked up in the window's decor view. unbind() clears both fields
 * once and throws if called again.
 */
package me.ele.account.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.account.R;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class MessagesActivity_ViewBinding implements Unbinder {
    private MessagesActivity target;

    @UiThread
    public MessagesActivity_ViewBinding(MessagesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessagesActivity_ViewBinding(MessagesActivity target, View source) {
        this.target = target;

        target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", EMRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
    }

    @CallSuper
    public void unbind() {
        MessagesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeat unbind hit the check above instead of clearing the
        // fields twice.
        this.target = null;

        target.messageList = null;
        target.refreshLayout = null;
    }

}
