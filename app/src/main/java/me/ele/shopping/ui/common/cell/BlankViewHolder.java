/*
 * Provides an empty spacer cell for a list. create wraps a new Space built from the parent's
 * context, and bind sizes that space to the item's height at full width. Because the existing
 * layout params are kept when the height already matches, binding the same height again does no
 * layout work.
 */
package me.ele.shopping.ui.common.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.ui.common.items.BlankItem;
import me.ele.shopping.utils.EMViewHolder2;

public class BlankViewHolder extends EMViewHolder2<BlankItem> {
    private static transient IpChange $ipChange;

    public BlankViewHolder(View view) {
        super(view, false);
    }

    public static BlankViewHolder create(ViewGroup viewGroup) {
        if (AndroidInstantRuntime.support($ipChange, "48598")) {
            return (BlankViewHolder) $ipChange.ipc$dispatch("48598", new Object[]{viewGroup});
        }
        // A Space draws nothing, so the cell only takes up room.
        Space space = new Space(viewGroup.getContext());
        return new BlankViewHolder(space);
    }

    @Override
    public void bind(BlankItem blankItem) {
        if (AndroidInstantRuntime.support($ipChange, "48593")) {
            $ipChange.ipc$dispatch("48593", new Object[]{this, blankItem});
            return;
        }
        ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
        // A value of -1 is MATCH_PARENT width. New params are set only when none exist yet or the
        // height differs: an item of height 24 bound to a holder last sized at 24 leaves the view
        // untouched.
        if (layoutParams == null || layoutParams.height != blankItem.getHeight()) {
            this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, blankItem.getHeight()));
        }
    }
}
