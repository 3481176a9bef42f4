/*
 * Binds the two value labels, the two cursor images and the range view of a range selector to its
 * fields from one source view, and nulls them in unbind. Construction must come before unbind, and
 * a second unbind throws.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.R;

public class SelectRangeViewContainer_ViewBinding<T extends SelectRangeViewContainer> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(2013263307);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public SelectRangeViewContainer_ViewBinding(T target, View source) {
        this.target = target;

        target.vLeftTextView = Utils.findRequiredViewAsType(source, R.id.left_text_view, "field 'vLeftTextView'", TextView.class);
        target.vRightTextView = Utils.findRequiredViewAsType(source, R.id.right_text_view, "field 'vRightTextView'", TextView.class);
        target.vLeftCursor = Utils.findRequiredViewAsType(source, R.id.left_cursor_image_view, "field 'vLeftCursor'", ImageView.class);
        target.vRightCursor = Utils.findRequiredViewAsType(source, R.id.right_cursor_image_view, "field 'vRightCursor'", ImageView.class);
        // The range view is cast to SelectRangeView, so the layout element with this id must be
        // that class or a subclass, or the lookup fails.
        target.vSelectRangeView = Utils.findRequiredViewAsType(source, R.id.select_range_view, "field 'vSelectRangeView'", SelectRangeView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so a field added there must be
        // cleared here too.
        target.vLeftTextView = null;
        target.vRightTextView = null;
        target.vLeftCursor = null;
        target.vRightCursor = null;
        target.vSelectRangeView = null;

        this.target = null;
    }
}
