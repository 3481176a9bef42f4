/*
 * Click listener that the view binding sets on the discount close button. It forwards each
 * debounced click to the target layout's onClick, which hides the panel.
 */
package me.ele.shopping.ui.shop.classic;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class DiscountHelperLayout_ViewBinding$2 extends DebouncingOnClickListener {
    public final DiscountHelperLayout_ViewBinding this$0;
    public final DiscountHelperLayout val$target;

    public DiscountHelperLayout_ViewBinding$2(DiscountHelperLayout_ViewBinding this$0, DiscountHelperLayout layout) {
        InstantFixClassMap.get(3767, 18701);
        this.this$0 = this$0;
        this.val$target = layout;
    }

    @Override
    public void doClick(View p0) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3767, 18702);
        // When a change object exists, it handles the click instead, and the layout's onClick is
        // skipped.
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(18702, new Object[] { this, p0 });
        } else {
            // The close button itself is passed on, though onClick does the same thing for either
            // view.
            this.val$target.onClick(p0);
        }
    }
}
