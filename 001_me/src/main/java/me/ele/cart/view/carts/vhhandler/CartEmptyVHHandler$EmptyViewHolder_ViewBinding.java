/*
 * Binds the six view fields of an empty-cart view holder to views found by id under a given root
 * view, and clears them again on unbind. The constructor fills every field of the target right
 * away, so the holder is usable as soon as this object exists. Unbind nulls those fields and the
 * target, and a second call throws. When a non-null $ipChange is set, unbind passes its work to
 * that object and clears nothing itself.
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
import me.ele.cart.view.carts.NoCartView;
import me.ele.component.widget.NumTextView;

public class CartEmptyVHHandler$EmptyViewHolder_ViewBinding<T extends CartEmptyVHHandler.EmptyViewHolder> implements Unbinder {
    /**
     * When non-null, unbind hands its whole call to this object and returns without clearing any
     * field.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The holder whose fields were filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(1848303932);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Butter Knife's findRequiredViewAsType throws if an id is absent under view or the found view
     * has another type, so the layout must contain all six ids with matching view classes.
     */
    @UiThread
    public CartEmptyVHHandler$EmptyViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.rootLayout = Utils.findRequiredViewAsType(view, R.id.cart_root, "field 'rootLayout'", LinearLayout.class);
        t.icon = Utils.findRequiredViewAsType(view, R.id.cart_icon, "field 'icon'", EleImageView.class);
        t.title = Utils.findRequiredViewAsType(view, R.id.cart_title, "field 'title'", NumTextView.class);
        t.imagesContainer = Utils.findRequiredViewAsType(view, R.id.cart_images_Container, "field 'imagesContainer'", LinearLayout.class);
        t.content = Utils.findRequiredViewAsType(view, R.id.cart_content, "field 'content'", NumTextView.class);
        t.noCartView = Utils.findRequiredViewAsType(view, R.id.nocart, "field 'noCartView'", NoCartView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A second unbind fails loudly here instead of doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.rootLayout = null;
        t.icon = null;
        t.title = null;
        t.imagesContainer = null;
        t.content = null;
        t.noCartView = null;
        this.target = null;
    }
}
