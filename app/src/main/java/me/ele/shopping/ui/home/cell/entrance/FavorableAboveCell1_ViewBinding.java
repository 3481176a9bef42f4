/*
 * Looks up the four views FavorableAboveCell1 needs by id in its inflated layout, and clears them
 * again on unbind. Each lookup fails if the id is absent or the view has another type, so the
 * layout and the field types must agree.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class FavorableAboveCell1_ViewBinding implements Unbinder {
    private FavorableAboveCell1 target;

    /**
     * Uses the cell itself as the view tree to search.
     */
    @UiThread
    public FavorableAboveCell1_ViewBinding(FavorableAboveCell1 target) {
        this(target, target);
    }

    @UiThread
    public FavorableAboveCell1_ViewBinding(FavorableAboveCell1 target, View source) {
        this.target = target;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
        target.vSubDesc = Utils.findRequiredViewAsType(source, R.id.sub_desc, "field 'vSubDesc'", SpanTextView.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavorableAboveCell1 target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fields leaves the cell holding no view references after unbind.
        target.vTitle = null;
        target.vDesc = null;
        target.vSubDesc = null;
        target.vImage = null;
    }
}
