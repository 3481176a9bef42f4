/*
 * Reports whether a MistItem is the item its own convert view currently shows. The view must be
 * reusable and its mounted node's context must point back to that same instance, so a recycled
 * view that now shows another item counts as not mounted. Null gives false.
 */
package me.ele.android.wm_framework.widget.mist;

import android.view.View;

import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.IViewReusable;

public class MistItemUtils {
    public static boolean isItemMounted(MistItem targetItem) {
        if (targetItem == null) {
            return false;
        }

        View v = targetItem.getConvertView();
        if (v instanceof IViewReusable) {
            DisplayNode node = ((IViewReusable) v).getMountedNode();
            if (node != null && node.getMistContext() != null && node.getMistContext().getMistItem() == targetItem) {
                return true;
            }
        }

        return false;
    }

}
