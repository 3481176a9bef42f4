/*
 * Fills and clears the view fields of a RiderDetailActivity through ButterKnife. inject looks up
 * each view by its R.id in the given source, casts it to the field's type and assigns it. reset
 * sets every one of those fields back to null.
 */
package me.ele.order.ui.detail;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import me.ele.R;

public class RiderDetailActivity$$ViewInjector<T extends RiderDetailActivity>
        implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted field name goes
        // into that failure message.
        target.avatar = (ImageView) finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
        target.name = (TextView) finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.station = (TextView) finder.castView(finder.findRequiredView(source, R.id.station, "field 'station'"), R.id.station, "field 'station'");
        target.phone = (TextView) finder.castView(finder.findRequiredView(source, R.id.phone, "field 'phone'"), R.id.phone, "field 'phone'");
        // phoneBtn is declared as a plain View, so no cast is needed.
        target.phoneBtn = finder.findRequiredView(source, R.id.phone_btn, "field 'phoneBtn'");
        // The list keeps the order num_1 to num_5, and RiderDetailActivity relies on it to put the
        // ones digit at index 4.
        target.numbers = ButterKnife$Finder.listOf(new TextView[]{(TextView) finder.findRequiredView(source, R.id.num_1, "field 'numbers'"), (TextView) finder.findRequiredView(source, R.id.num_2, "field 'numbers'"), (TextView) finder.findRequiredView(source, R.id.num_3, "field 'numbers'"), (TextView) finder.findRequiredView(source, R.id.num_4, "field 'numbers'"), (TextView) finder.findRequiredView(source, R.id.num_5, "field 'numbers'")});
    }

    @Override
    public void reset(T target) {
        // Clearing the fields stops the target from holding on to views of a layout it no longer
        // uses.
        target.avatar = null;
        target.name = null;
        target.station = null;
        target.phone = null;
        target.phoneBtn = null;
        target.numbers = null;
    }
}
