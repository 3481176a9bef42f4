/*
 * Connects a LorrezoEntranceViewHolder to its child views. The constructor looks up five views of
 * the item view by id and stores them in the holder's public fields. unbind sets those fields and
 * the stored target back to null. ButterKnife's required lookups throw when an id is absent, so a
 * layout that lacks one of these views fails when the holder is built rather than later.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.cart.R;
import me.ele.component.widget.NumTextView;

/**
 * Fills the view fields of a LorrezoEntranceViewHolder from its item view and clears them again on
 * unbind.
 */
public class CartLorrezoEntranceVHHandler$LorrezoEntranceViewHolder_ViewBinding<T extends CartLorrezoEntranceVHHandler.LorrezoEntranceViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Holder whose fields were filled. It is null once unbind has run, and that is how a second
     * unbind call is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(400762826);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CartLorrezoEntranceVHHandler$LorrezoEntranceViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.rootLayout = Utils.findRequiredViewAsType(view, R.id.lorrezo_entrance_root, "field 'rootLayout'", LinearLayout.class);
        t.icon = Utils.findRequiredViewAsType(view, R.id.lorrezo_entrance_icon, "field 'icon'", EleImageView.class);
        t.title = Utils.findRequiredViewAsType(view, R.id.lorrezo_entrance_title, "field 'title'", NumTextView.class);
        t.imagesContainer = Utils.findRequiredViewAsType(view, R.id.lorrezo_entrance_images, "field 'imagesContainer'", LinearLayout.class);
        t.content = Utils.findRequiredViewAsType(view, R.id.lorrezo_entrance_content, "field 'content'", NumTextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // When the shared $ipChange field is set, the body is skipped and the call is forwarded to
        // it with its signature string.
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.rootLayout = null;
                t.icon = null;
                t.title = null;
                t.imagesContainer = null;
                t.content = null;
                this.target = null;
                return;
            }
            // Reached only when target is already null, so calling unbind twice throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
