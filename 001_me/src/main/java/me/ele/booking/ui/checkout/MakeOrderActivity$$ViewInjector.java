/*
 * Binds MakeOrderActivity's view fields and its help-button click through ButterKnife's Finder.
 * inject looks up each required view by id, casts it to the field's type and assigns it, then
 * attaches a HelpClickListener to the help view. reset clears the four view fields.
 */
package me.ele.booking.ui.checkout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class MakeOrderActivity$$ViewInjector<T extends MakeOrderActivity> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        // The quoted description names the field in the error raised when the view is missing or
        // has the wrong type.
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view,
            "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
        target.cellContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
            R.id.cell_container, "field 'cellContainer'"), R.id.cell_container, "field 'cellContainer'");
        target.makeOrderContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
            R.id.make_order_container, "field 'makeOrderContainer'"), R.id.make_order_container,
            "field 'makeOrderContainer'");
        target.addressHintContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
            R.id.address_hint, "field 'addressHintContainer'"), R.id.address_hint, "field 'addressHintContainer'");
        // The view is fetched only to attach the listener, and the label names the target method
        // that the listener leads to.
        View view = (View) finder.findRequiredView(source, R.id.make_order_help, "method 'onClick'");
        view.setOnClickListener(new HelpClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.scrollView = null;
        target.cellContainer = null;
        target.makeOrderContainer = null;
        target.addressHintContainer = null;
    }
}
