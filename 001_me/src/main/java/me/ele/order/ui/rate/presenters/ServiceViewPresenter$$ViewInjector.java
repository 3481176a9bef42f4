/*
 * Looks up the service presenter's logo image, its background view and the rate label text by id
 * within the source and assigns them to the target's fields; reset sets all three back to null.
 */
package me.ele.order.ui.rate.presenters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class ServiceViewPresenter$$ViewInjector<T extends ServiceViewPresenter> implements Injector<T> {
    public void inject(Finder finder, T target, Object source) {
        target.logo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.restaurant_logo, "field 'logo'"), R.id.restaurant_logo, "field 'logo'");
        // No castView call here because the field is a plain View, so the found view needs no type
        // check.
        target.logoBackground = (View) finder.findRequiredView(source, R.id.logo_background, "field 'logoBackground'");
        target.textView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.service_rate_label, "field 'textView'"), R.id.service_rate_label, "field 'textView'");
    }

    public void reset(T target) {
        target.logo = null;
        target.logoBackground = null;
        target.textView = null;
    }
}
