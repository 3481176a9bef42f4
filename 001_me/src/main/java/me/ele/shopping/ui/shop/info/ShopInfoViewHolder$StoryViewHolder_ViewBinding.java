/*
 * Binds the three views a StoryViewHolder fills in bind: an EleImageView for the picture, a
 * SpanTextView for the title line and a TextView for the body text. Each is a required, typed
 * lookup. unbind nulls all three and then target, and throws if called again afterwards.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.SpanTextView;

public class ShopInfoViewHolder$StoryViewHolder_ViewBinding<T extends ShopInfoViewHolder.StoryViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    @UiThread
    public ShopInfoViewHolder$StoryViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.vPic = Utils.findRequiredViewAsType(view, 2131299510, "field 'vPic'", EleImageView.class);
        // The view is typed as SpanTextView because StoryViewHolder.bind builds the title from
        // pieces on this field, using reset, addPiece and display.
        t.vTitle = Utils.findRequiredViewAsType(view, 2131301134, "field 'vTitle'", SpanTextView.class);
        t.vContent = Utils.findRequiredViewAsType(view, 2131297304, "field 'vContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vPic = null;
        t.vTitle = null;
        t.vContent = null;
        this.target = null;
    }
}
