/*
 * Wires the three buttons of a PindanActivity.AddCartDialog to the dialog's handler methods, and
 * lets them be unwired again. The constructor looks up each required view under the given root and
 * keeps a reference to it. It then attaches a debouncing click listener that calls the dialog's
 * method first and reports the click to ClickTracker afterwards. unbind() reverses this once: it
 * clears the target, removes each listener and drops each view reference. A second call throws.
 */
package me.ele.booking.ui.pindan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.booking.R;

public class PindanActivity$AddCartDialog_ViewBinding implements Unbinder {
    private PindanActivity.AddCartDialog target;
    private View viewAddLocalCart;
    private View viewInviteWechatFriend;
    private View viewInviteDingTalkFriend;

    /**
     * Binds against the dialog window's decor view, so the dialog's content must already be set;
     * otherwise the required-view lookups below fail.
     */
    @UiThread
    public PindanActivity$AddCartDialog_ViewBinding(PindanActivity.AddCartDialog addCartDialog) {
        this(addCartDialog, addCartDialog.getWindow().getDecorView());
    }

    @UiThread
    public PindanActivity$AddCartDialog_ViewBinding(final PindanActivity.AddCartDialog target, View source) {
        this.target = target;
        // The string only feeds the error message Butter Knife raises when the id is missing from
        // the source tree.
        View view2 = Utils.findRequiredView(source, R.id.add_local_cart, "method 'onAddLocalCart'");
        this.viewAddLocalCart = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                target.onAddLocalCart();
                // Tracking runs after the handler, and any exception it throws is printed and
                // swallowed, so a tracking failure does not undo or block the click itself.
                try {
                    ClickTracker.trackClick(view3, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.invite_wechat_friend, "method 'onInviteWechatFriend'");
        this.viewInviteWechatFriend = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                target.onInviteWechatFriend();
                try {
                    ClickTracker.trackClick(view4, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.invite_ding_talk_friend, "method 'onInviteDingTalkFriend'");
        this.viewInviteDingTalkFriend = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                target.onInviteDingTalkFriend();
                try {
                    ClickTracker.trackClick(view5, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target doubles as the bound flag: non-null means the bindings are live, so a second
        // unbind falls through to the exception.
        if (this.target != null) {
            this.target = null;
            this.viewAddLocalCart.setOnClickListener(null);
            this.viewAddLocalCart = null;
            this.viewInviteWechatFriend.setOnClickListener(null);
            this.viewInviteWechatFriend = null;
            this.viewInviteDingTalkFriend.setOnClickListener(null);
            this.viewInviteDingTalkFriend = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
