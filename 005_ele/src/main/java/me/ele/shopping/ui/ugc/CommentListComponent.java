/*
 * Dagger component, scoped to the activity and registered under the "ok_components" group for
 * CommentListActivity, that injects that activity through CommentListModule.
 */
package me.ele.shopping.ui.ugc;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(
        modules = {
                CommentListModule.class
        }
)

@ActivityScope
@ComponentRegistration(group = "ok_components", target = CommentListActivity.class)
public interface CommentListComponent {
    void inject(CommentListActivity activity);
}
