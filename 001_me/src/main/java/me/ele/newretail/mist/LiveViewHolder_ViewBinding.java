/*
 * Binds the views of a LiveViewHolder to their layout ids when it is built, and clears those
 * references on unbind under the ButterKnife Unbinder contract. The constructor finds each view
 * under the given source view and stores it in the matching target field. unbind later nulls the
 * same fields and drops the target, so it can run only once per binding.
 */
package me.ele.newretail.mist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.shop.live.ui.LiveCard;
import me.ele.newretail.widget.CircleImageView;

public class LiveViewHolder_ViewBinding<T extends LiveViewHolder> implements Unbinder {
    public T target;

    @UiThread
    public LiveViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
        // and the quoted text names the field in that error.
        target.liveView = Utils.findRequiredViewAsType(source, R.id.liveCard, "field 'liveView'", LiveCard.class);
        target.liveStatusTv = Utils.findRequiredViewAsType(source, R.id.liveStatus, "field 'liveStatusTv'", TextView.class);
        target.viewCountTv = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCountTv'", TextView.class);
        target.liveTitleTv = Utils.findRequiredViewAsType(source, R.id.liveTitle, "field 'liveTitleTv'", TextView.class);
        target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.userHeadImg, "field 'userHeadImg'", CircleImageView.class);
        target.userNickTv = Utils.findRequiredViewAsType(source, R.id.user_nick, "field 'userNickTv'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.m_group, "field 'rootView'", ViewGroup.class);
        // bottomLayout is looked up as a plain View, with no type cast.
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottomContainer, "field 'bottomLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the holder stop referencing its views once unbound.
        target.liveView = null;
        target.liveStatusTv = null;
        target.viewCountTv = null;
        target.liveTitleTv = null;
        target.userHeadImg = null;
        target.userNickTv = null;
        target.rootView = null;
        target.bottomLayout = null;
    }
}
