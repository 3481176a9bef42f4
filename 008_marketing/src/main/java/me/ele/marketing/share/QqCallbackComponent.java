package me.ele.marketing.share;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

/**
 * Activity-scoped component that injects QQApiCallbackActivity from QqCallbackModule's bindings.
 */
@ActivityScope
@ComponentRegistration(name = "ok_components", target = QQApiCallbackActivity.class)
@Component(modules = QqCallbackModule.class)
public interface QqCallbackComponent {

    /**
     * Injects the dependencies of the specified object.
     *
     * @param object Object to inject dependencies.
     */
    void inject(QQApiCallbackActivity object);

}
