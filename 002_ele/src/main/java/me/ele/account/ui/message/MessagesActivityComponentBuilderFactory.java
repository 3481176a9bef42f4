/*
 * Creates component builders for the message screen, registered under the activity type. Each
 * builder holds only a weak reference to the activity. module() builds a new module from whatever
 * that reference holds at call time, which is null once the activity has been collected, and
 * build() uses that module to assemble the generated component.
 */
package me.ele.account.ui.message;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = MessagesActivity.class)
public class MessagesActivityComponentBuilderFactory implements ComponentBuilderFactory<Activity, MessagesActivityComponent, MessagesActivityModule> {
  @Override
  public ComponentBuilder newBuilder(final WeakReference<Activity> activity) {
    return new ComponentBuilder<MessagesActivityComponent, MessagesActivityModule>() {
      @Override
      public MessagesActivityComponent build() {
        return DaggerMessagesActivityComponent.builder()
            .module(module())
            .build();
      }

      @Override
      public MessagesActivityModule module() {
        return new MessagesActivityModule(activity.get());
      }
    };
  }
}
