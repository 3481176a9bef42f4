/*
 * Declares the activity-scoped component that injects MessagesActivity from its module, registered
 * under that activity type.
 */
package me.ele.account.ui.message;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = MessagesActivityModule.class)
@ComponentRegistration(name = "ok_components", type = MessagesActivity.class)
public interface MessagesActivityComponent {

    void inject(MessagesActivity messagesActivity);

}
