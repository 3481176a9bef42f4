/*
 * Assigns the money, rule, end date and name views of a SearchHongBaoViewHolder from its item view
 * by id, and nulls them on unbind.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.SpanTextView;

public class SearchHongBaoViewHolder_ViewBinding implements Unbinder {
    private SearchHongBaoViewHolder target;

    @UiThread
    public SearchHongBaoViewHolder_ViewBinding(SearchHongBaoViewHolder target, View source) {
        this.target = target;

        // The money view must be a SpanTextView in the layout; the typed lookup throws otherwise,
        // and bindMoney relies on its span calls.
        target.vMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'vMoney'", SpanTextView.class);
        target.vRule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'vRule'", TextView.class);
        target.vEndDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'vEndDate'", TextView.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchHongBaoViewHolder target = this.target;
        // Unbind is one-shot: target is cleared first, so a repeat call throws instead of touching
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vMoney = null;
        target.vRule = null;
        target.vEndDate = null;
        target.vName = null;
    }
}
