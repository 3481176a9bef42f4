/*
 * Binds the five view fields of PayOnlineFragment from the given source in the ButterKnife style.
 * inject looks up each view by id and casts it to the field's type. reset sets them all back to
 * null, so the fragment holds no views afterwards.
 */
package me.ele.booking.ui.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.components.refresh.PullRefreshLayout;

public class PayOnlineFragment$$ViewInjector<T extends PayOnlineFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when an id is missing, so every
        // one of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.pay, "field 'payView'");
        target.payView = (View) view;
        view = finder.findRequiredView(source, R.id.payOnline_pullRefreshLayout, "field 'pullRefreshLayout'");
        // castView checks the found view against the field type and names the field in its error;
        // payView needs no cast since it is a plain View.
        target.pullRefreshLayout = (PullRefreshLayout) finder.castView(view, R.id.payOnline_pullRefreshLayout, "field 'pullRefreshLayout'");
        view = finder.findRequiredView(source, R.id.payOnline_pullRefreshContent_ScrollView, "field 'contentView'");
        target.contentView = (ViewGroup) finder.castView(view, R.id.payOnline_pullRefreshContent_ScrollView, "field 'contentView'");
        view = finder.findRequiredView(source, R.id.payOnline_orderTotalPrice_textView, "field 'orderTotalPriceTextView'");
        target.orderTotalPriceTextView = (TextView) finder.castView(view, R.id.payOnline_orderTotalPrice_textView, "field 'orderTotalPriceTextView'");
        view = finder.findRequiredView(source, R.id.payOline_balance_container, "field 'payOnlineBalanceContainer'");
        target.payOnlineBalanceContainer = (LinearLayout) finder.castView(view, R.id.payOline_balance_container, "field 'payOnlineBalanceContainer'");
    }

    @Override
    public void reset(T target) {
        // Clears the same five fields that inject sets, so a field added there must be cleared
        // here too.
        target.payView = null;
        target.pullRefreshLayout = null;
        target.contentView = null;
        target.orderTotalPriceTextView = null;
        target.payOnlineBalanceContainer = null;
    }
}
