/*
 * Registered under "ok_component_builders" for CancelOrderFeedbackActivity, this factory hands out
 * a ComponentBuilder tied to a weakly held activity. buildComponent creates a fresh
 * CancelOrderFeedbackModule through buildModule and passes it to the generated component builder.
 * Each call therefore yields a new module and a new component.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        name = "ok_component_builders",
        target = CancelOrderFeedbackActivity.class
)
public class CancelOrderFeedbackComponentBuilder implements ComponentBuilderFactory<Activity, CancelOrderFeedbackComponent, CancelOrderFeedbackModule> {
    public CancelOrderFeedbackComponentBuilder() {
    }

    @Override
    public ComponentBuilder createComponent(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<CancelOrderFeedbackComponent, CancelOrderFeedbackModule>() {
            public CancelOrderFeedbackModule buildModule() {
                // activityRef.get() is read at this moment, so if the activity has already been
                // collected the module is constructed with null.
                return new CancelOrderFeedbackModule((Activity) activityRef.get());
            }

            public CancelOrderFeedbackComponent buildComponent() {
                return DaggerCancelOrderFeedbackComponent.builder().setModule(this.buildModule()).build();
            }
        };
    }
}
