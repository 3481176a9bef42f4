/*
 * Declares the activity-scoped component built from SearchHongBaoModule and registered under
 * "ok_components" for SearchHongBaoActivity. Its inject fills that activity's fields.
 */
package me.ele.shopping.ui.search.hongbao;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {SearchHongBaoModule.class})
@ActivityScope
@ComponentRegistration(category = "ok_components", target = SearchHongBaoActivity.class)
public interface SearchHongBaoComponent {
    void inject(SearchHongBaoActivity activity);
}
