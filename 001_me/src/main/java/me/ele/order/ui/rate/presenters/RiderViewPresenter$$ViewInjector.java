/*
 * Binds the rider presenter's label flow field to the view with id rider_labels inside the source,
 * casting it to FlowLayout, and sets that field back to null on reset.
 */
package me.ele.order.ui.rate.presenters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.order.ui.widget.FlowLayout;

public class RiderViewPresenter$$ViewInjector<T extends RiderViewPresenter> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.labelsFlow = ((FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.rider_labels, "field 'labelsFlow'"), R.id.rider_labels, "field 'labelsFlow'"));
    }

    @Override
    public void reset(T target) {
        target.labelsFlow = null;
    }
}
