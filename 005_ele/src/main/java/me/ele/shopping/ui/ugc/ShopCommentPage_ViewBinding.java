/*
 * Binds ShopCommentPage's list and scroll bar by id with type checks, using the page itself as the
 * source when no other view is given. unbind clears both fields and the target, and a second
 * unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.RecyclerViewScrollBar;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.shopping.R;

public class ShopCommentPage_ViewBinding implements Unbinder {
    private ShopCommentPage target;

    @UiThread
    public ShopCommentPage_ViewBinding(ShopCommentPage target) {
        this(target, target);
    }

    @UiThread
    public ShopCommentPage_ViewBinding(ShopCommentPage target, View source) {
        this.target = target;

        // listView is looked up by R.id.comment_list and scrollBar by R.id.scroll_bar; if either
        // is missing, the error names its field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'listView'", EMRecyclerView.class);
        target.scrollBar = Utils.findRequiredViewAsType(source, R.id.scroll_bar, "field 'scrollBar'", RecyclerViewScrollBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopCommentPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.scrollBar = null;
    }
}
