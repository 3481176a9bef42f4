/*
 * Tells whether a MistItem's convert view still shows that item, by following the view's mounted
 * node and its context back to the item.
 */
package me.ele.android.wm_framework.widget.mist;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;

/**
 * 用来获取Item的状态信息
 */
public class MistItemHelper {
    /**
     * 这个mistItem是否绑定过view，且view与还绑定
     */
    public static boolean isViewBoundTo(MistItem mistItem) {
        if (mistItem == null) return false;
        View view = mistItem.getConvertView();
        // A null view or one that is not IViewReusable fails this check and falls through to
        // false.
        if (view instanceof IViewReusable) {
            DisplayNode node = ((IViewReusable) view).getMountedNode();
            // This is an identity test, so a view that has been reused for another item returns
            // false.
            return node != null && node.getMistContext() != null && node.getMistContext().getMistItem() == mistItem;
        }
        return false;
    }
}
