/*
 * Wires three required views of an add-cart dialog to the dialog's handler methods, and undoes
 * that wiring on unbind. The constructor finds each view by id under the source view and keeps it
 * in a private field. It then sets a debouncing click listener on it that calls the matching
 * method on the target. unbind is meant to run once after the constructor: it clears every
 * listener and field and nulls the target, so a second call throws. When the static $ipChange is
 * non-null, every listener and unbind hand the call to its ipc$dispatch, with a signature string
 * and arguments, instead of running their own body.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.booking.R;

public class PindanActivity$AddCartDialog_ViewBinding<T extends PindanActivity.AddCartDialog> implements Unbinder {
    /**
     * Shared by all instances of this binding class; while it stays null, the normal method bodies
     * run.
     */
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These three view fields exist only so that unbind can reach the views again and detach their
     * listeners.
     */
    private View createLocalCartView;
    private View inviteWechatFriendView;
    private View inviteDingTalkFriendView;

    @UiThread
    public PindanActivity$AddCartDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when source has no view with this id, and the quoted description
        // names the bound method in that failure.
        view = Utils.findRequiredView(source, R.id.create_local_cart, "method 'onAddLocalCart'");
        createLocalCartView = view;
        // Butterknife's debouncing listener drops a second tap that comes in before the first one
        // has been handled, so a double tap does not add two carts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    // target here is the final constructor parameter, not the field, so this call
                    // does not depend on the field that unbind later nulls.
                    target.onAddLocalCart();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.invite_wechat_friend, "method 'onInviteWechatFriend'");
        inviteWechatFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onInviteWechatFriend();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.invite_dingtalk_friend, "method 'onInviteDingTalkFriend'");
        inviteDingTalkFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                } else {
                    target.onInviteDingTalkFriend();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A null target means unbind has already run, and the exception rejects a second
            // release.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // Each listener is detached while its field still holds the view, because once the
                // field is nulled nothing else reaches that view.
                createLocalCartView.setOnClickListener(null);
                this.createLocalCartView = null;
                inviteWechatFriendView.setOnClickListener(null);
                this.inviteWechatFriendView = null;
                inviteDingTalkFriendView.setOnClickListener(null);
                this.inviteDingTalkFriendView = null;
                this.target = null;
            }
        }
    }
}
