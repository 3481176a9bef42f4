/*
 * Provides a spacer cell for the BlankItem type from the agent vos package. create wraps a new
 * Space built from the parent's context, and bind gives it full width and the item's height.
 * Layout params are replaced only when none exist or the height has changed, so reused holders
 * with an equal height skip relayout.
 */
package me.ele.shopping.ui.common.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.agent.vos.BlankItem;
import me.ele.shopping.utils.EMViewHolder2;

public class BlankViewHolderV2 extends EMViewHolder2<BlankItem> {
    private static transient IpChange $ipChange;

    public BlankViewHolderV2(View view) {
        super(view, false);
    }

    public static BlankViewHolderV2 create(ViewGroup viewGroup) {
        if (AndroidInstantRuntime.support($ipChange, "48595")) {
            return (BlankViewHolderV2) $ipChange.ipc$dispatch("48595", new Object[]{viewGroup});
        }
        // The Space has no drawing of its own, so the item's height is its only visible effect.
        Space space = new Space(viewGroup.getContext());
        return new BlankViewHolderV2(space);
    }

    @Override
    public void bind(BlankItem blankItem) {
        if (AndroidInstantRuntime.support($ipChange, "48590")) {
            $ipChange.ipc$dispatch("48590", new Object[]{this, blankItem});
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        // -1 is MATCH_PARENT. For example, moving from height 40 to height 16 installs new params,
        // while binding 16 again keeps them.
        if (layoutParams == null || layoutParams.height != blankItem.getHeight()) {
            this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, blankItem.getHeight()));
        }
    }
}
