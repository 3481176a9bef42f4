/*
 * Looks up the holder's row container, background image and outer frame by id in the item view and
 * stores them on the holder. unbind clears them again. MallViewHolder.bind reads all three fields,
 * so this binding must run before the first bind. A missing id makes the constructor throw.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class MallViewHolder_ViewBinding implements Unbinder {
    private MallViewHolder target;

    public MallViewHolder_ViewBinding(MallViewHolder target, View source) {
        this.target = target;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", LinearLayout.class);
        target.mallBgMap = Utils.findRequiredViewAsType(source, R.id.iv_mall_bg, "field 'mallBgMap'", ImageView.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MallViewHolder target = this.target;
        // A second unbind throws because the target reference was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.scrollView = null;
        target.mallBgMap = null;
        target.parentLayout = null;
    }
}
