/*
 * Copies the title, item grid and spacer views of a filter group from an inflated layout into the
 * holder's fields, then nulls them on unbind. A second unbind fails because the target is already
 * cleared.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.R;

public class PopupFilterPresenter$FilterGroupViewHolder_ViewBinding<T extends PopupFilterPresenter.FilterGroupViewHolder> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(302076488);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public PopupFilterPresenter$FilterGroupViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here with a message naming the field, so
        // the layout must hold all three ids.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.filter_group_title, "field 'vTitle'", TextView.class);
        target.vGrid = Utils.findRequiredViewAsType(source, R.id.filter_group_items_grid, "field 'vGrid'", GridLayout.class);
        target.vWhiteSpace = Utils.findRequiredView(source, R.id.filter_group_items_white_space, "field 'vWhiteSpace'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.vTitle = null;
        target.vGrid = null;
        target.vWhiteSpace = null;

        // Dropping the target marks the binding as spent.
        this.target = null;
    }
}
