/*
 * Butter Knife injector for DeliverTimeViewPresenter. It binds the required title and
 * delivery-time text views and nulls them on reset.
 */
package me.ele.order.ui.rate.presenters;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class DeliverTimeViewPresenter$$ViewInjector<T extends me.ele.order.ui.rate.presenters.DeliverTimeViewPresenter> implements Injector<T> {
    @Override public void inject(Finder finder, T target, Object source) {
        target.titleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        target.deliverTimeText = finder.castView(finder.findRequiredView(source, R.id.deliver_time_text, "field 'deliverTimeText'"), R.id.deliver_time_text, "field 'deliverTimeText'");
    }

    @Override public void reset(T target) {
        target.titleView = null;
        target.deliverTimeText = null;
    }
}
