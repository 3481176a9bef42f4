/*
 * Dagger component built from ApplicationOrderModule and registered for RatingSubmitter; inject
 * sets the submitter's OrderBizApi.
 */
package me.ele.order.ui.rate;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = ApplicationOrderModule.class)
@ComponentRegistration(name = "ok_components", target = RatingSubmitter.class)
public interface RatingSubmitterComponent {
    void inject(RatingSubmitter presenter);
}
