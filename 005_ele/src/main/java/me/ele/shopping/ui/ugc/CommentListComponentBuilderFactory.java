/*
 * Registered in the "ok_component_builders" group for CommentListActivity, this factory returns a
 * ComponentBuilder that makes a CommentListModule from the weakly held activity and wraps it in a
 * DaggerCommentListComponent.
 */
package me.ele.shopping.ui.ugc;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = CommentListActivity.class)
public class CommentListComponentBuilderFactory implements ComponentBuilderFactory<Activity, CommentListComponent, CommentListModule> {
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<CommentListComponent, CommentListModule>() {
            @Override
            public CommentListComponent createComponent() {
                return DaggerCommentListComponent.builder()
                        .commentListModule(createModule())
                        .build();
            }

            @Override
            public CommentListModule createModule() {
                // The weak reference is read only here, when the module is created; if the
                // activity has already been collected, null is passed to the module.
                return new CommentListModule(activityRef.get());
            }
        };
    }
}
